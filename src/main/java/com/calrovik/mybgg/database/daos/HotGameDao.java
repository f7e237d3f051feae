/*
 * Room DAO for cached hot games: reads sort by rtype, then by rank within each rtype; inserts
 * replace rows whose key clashes; one row can be deleted, or the whole table emptied.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.HotGameEntity;

import java.util.List;

@Dao
public interface HotGameDao {
    @Query("SELECT * FROM HOT_GAME ORDER BY rtype, rank")
    List<HotGameEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(HotGameEntity... hotGames);

    @Delete
    void delete(HotGameEntity hotGames);

    @Query("DELETE FROM HOT_GAME")
    void deleteAll();
}
