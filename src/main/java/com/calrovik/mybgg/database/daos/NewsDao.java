/*
 * Declares Room access to the NEWS table: read every item by descending date, insert items
 * replacing conflicting rows, and empty the table.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.NewsEntity;

import java.util.List;

@Dao
public interface NewsDao {
    @Query("SELECT * FROM NEWS ORDER BY date DESC")
    List<NewsEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(NewsEntity... news);

    @Query("DELETE FROM NEWS")
    void deleteAll();
}
