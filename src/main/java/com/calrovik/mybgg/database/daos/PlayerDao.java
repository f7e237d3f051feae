/*
 * Declares Room writes to the PLAYER table: insert players replacing conflicting rows, delete the
 * players of one play, or delete them all.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.PlayerEntity;

@Dao
public interface PlayerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(PlayerEntity... players);

    @Query("DELETE FROM PLAYER WHERE idPlay = :idPlay")
    void deleteAllFromPlay(long idPlay);

    @Query("DELETE FROM PLAYER")
    void deleteAll();
}
