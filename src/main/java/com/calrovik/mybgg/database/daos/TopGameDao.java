/*
 * Declares the TOP_GAME table operations: a replace-on-conflict bulk insert, a single-row delete,
 * a clear-all, and a read of every row sorted by rank.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.TopGameEntity;

import java.util.List;

@Dao
public interface TopGameDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(TopGameEntity... list);

    @Delete
    void delete(TopGameEntity topGameEntity);

    @Query("DELETE FROM TOP_GAME")
    public void deleteAll();

    @Query("SELECT * FROM TOP_GAME ORDER BY rank")
    List<TopGameEntity> getAll();
}
