/*
 * Declares the Room operations on LENT_GAME: replace-inserts of one or many rows, and per-user
 * reads of either the rows with no endsAt, earliest startAt first, or every row for that user in
 * no set order.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.LentGameEntity;

import java.util.List;

@Dao
public interface LentGamesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LentGameEntity> lentGames);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LentGameEntity lentGame);

    @Query("SELECT * FROM LENT_GAME WHERE userId = :userId AND endsAt is null ORDER BY startAt ASC")
    List<LentGameEntity> getCurrentLentGames(String userId);

    @Query("SELECT * FROM LENT_GAME WHERE userId = :userId")
    List<LentGameEntity> getHistoricalLentGames(String userId);
}
