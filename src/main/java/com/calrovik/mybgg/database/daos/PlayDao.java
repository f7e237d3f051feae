/*
 * Declares the Room queries over the PLAY table: replace-on-conflict inserts, deletes by play id,
 * by user or of every row, and reads filtered by user. The search queries fold a user's plays into
 * one row per game with summed quantities, optionally narrowed to a year, month or day, and sort
 * by the order key passed in. The chart queries group the same plays by year, by month of a year
 * or by day of a month, giving one total per period.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlaysSearch;
import com.calrovik.mybgg.database.results.PlaysByGameResult;

import java.util.List;

@Dao
public interface PlayDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(PlayEntity... plays);

    @Delete
    void delete(CollectionGameEntity game);

    @Query("DELETE FROM PLAY WHERE idPlay = :idPlay")
    void deleteById(long idPlay);

    @Query("DELETE FROM PLAY WHERE username = :username")
    void deleteAllFromUser(String username);

    @Query("DELETE FROM PLAY")
    void deleteAll();

    /**
     * Reads the user's plays whose nowinstats is 0, newest first, all inside one transaction.
     */
    @Transaction
    @Query("SELECT * FROM PLAY WHERE username = :username AND nowinstats == 0 ORDER BY date DESC")
    List<PlaysByGameResult> getPlaysForStatisticsByUser(String username);

    @Transaction
    @Query("SELECT * FROM PLAY WHERE idPlay = :idPlay")
    PlaysByGameResult getPlayById(long idPlay);

    @Query("SELECT * FROM PLAY WHERE username = :username AND idGame = :idGame ORDER BY date DESC")
    List<PlayEntity> getPlaysByGameAndUser(long idGame, String username);

    /**
     * Sums quantity, so one row with quantity 3 counts as three plays of the game.
     */
    @Query("SELECT SUM(quantity) FROM PLAY WHERE username = :username AND idGame = :idGame")
    int getNumberPlaysByGameAndUser(long idGame, String username);

    /**
     * Each CASE gives NULL unless :order names it, so only one sort key is active; with
     * 'PLAYS_DESC' the others are all NULL and rows sort by totalPlays descending, while an
     * unknown key leaves the order unspecified. year, month and day are separate maxima, so plays
     * on 2021-12-01 and 2022-01-15 give 2022, 12 and 15.
     */
    @Query("SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = :username GROUP BY idGame ORDER BY CASE WHEN :order = 'ALPHABETICAL' THEN name END ASC,CASE WHEN :order = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN :order = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN :order = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN :order = 'DATE_DESC' THEN MAX(date) END DESC")
    List<PlaysSearch> getSearchPlaysByUser(String username, String order);

    /**
     * Same grouping and ordering, limited to plays of the given year.
     */
    @Query("SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = :username AND year = :year GROUP BY idGame ORDER BY CASE WHEN :order = 'ALPHABETICAL' THEN name END ASC,CASE WHEN :order = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN :order = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN :order = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN :order = 'DATE_DESC' THEN MAX(date) END DESC")
    List<PlaysSearch> getSearchPlaysByUser(String username, int year, String order);

    /**
     * Same again, limited to one month of one year.
     */
    @Query("SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = :username AND year = :year AND month = :month GROUP BY idGame ORDER BY CASE WHEN :order = 'ALPHABETICAL' THEN name END ASC,CASE WHEN :order = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN :order = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN :order = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN :order = 'DATE_DESC' THEN MAX(date) END DESC")
    List<PlaysSearch> getSearchPlaysByUser(String username, int year, int month, String order);

    /**
     * Same again, limited to a single day.
     */
    @Query("SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = :username AND year = :year AND month = :month AND day = :day GROUP BY idGame ORDER BY CASE WHEN :order = 'ALPHABETICAL' THEN name END ASC,CASE WHEN :order = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN :order = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN :order = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN :order = 'DATE_DESC' THEN MAX(date) END DESC")
    List<PlaysSearch> getSearchPlaysByUser(String username, int year, int month, int day, String order);

    /**
     * One row per year, ascending, counting only years after 1970; years without plays are absent,
     * and idGame comes from some row of each year's group.
     */
    @Query("SELECT idGame, MAX(name) as name, year, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = :username AND year > 1970 GROUP BY year ORDER BY year asc")
    List<PlaysSearch> getSearchPlaysByUserForChart(String username);

    /**
     * Per-month totals within one year, with months that have no plays left out.
     */
    @Query("SELECT idGame, MAX(name) as name, month, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(day) as day FROM PLAY WHERE username = :username AND year = :year GROUP BY month ORDER BY month asc")
    List<PlaysSearch> getSearchPlaysByUserForChart(String username, int year);

    /**
     * Per-day totals within one month of one year.
     */
    @Query("SELECT idGame, MAX(name) as name, day, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(month) as month, MAX(year) as year FROM PLAY WHERE username = :username AND year = :year AND month = :month GROUP BY day ORDER BY day asc")
    List<PlaysSearch> getSearchPlaysByUserForChart(String username, int year, int month);

    /**
     * Runs SQL built by the caller; its columns must match what PlaysByGameResult maps.
     */
    @RawQuery
    List<PlaysByGameResult> getSearchPlaysByQuery(SupportSQLiteQuery query);
}
