/*
 * Declares Room access to USER_PROFILE rows: replace-on-conflict inserts, deletes, and lookups of
 * all rows, of one row by string id, or of the logged-in one.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.ProfileEntity;

import java.util.List;

@Dao
public interface ProfileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ProfileEntity... values);

    @Delete
    void delete(ProfileEntity value);

    @Query("DELETE FROM USER_PROFILE")
    void deleteAll();

    @Query("SELECT * FROM USER_PROFILE")
    List<ProfileEntity> getAll();

    @Query("SELECT * FROM USER_PROFILE WHERE id = :id")
    ProfileEntity getById(String id);

    /**
     * Matches logged = 1; Room returns null when no row matches.
     */
    @Query("SELECT * FROM USER_PROFILE WHERE logged = 1")
    ProfileEntity getLoggedUser();
}
