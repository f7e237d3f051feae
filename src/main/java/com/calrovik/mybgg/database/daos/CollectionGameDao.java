/*
 * Room DAO for collection rows, holding the user's own games and friends' collections stored with
 * an addedBy owner. Reads join COLLECTION_GAME to INFO_ITEM on gameId so rows carry item details;
 * raw-query methods let callers build filtered or sorted SQL at run time.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.FriendsCollectionsSearch;

import java.util.List;

@Dao
public interface CollectionGameDao {

    @Query("SELECT * FROM COLLECTION_GAME f JOIN INFO_ITEM i on i.itemId = f.gameId WHERE username = :username")
    List<CollectionGameEntity> getCollectionByUser(String username);

    @Query("SELECT * FROM COLLECTION_GAME f JOIN INFO_ITEM i on i.itemId = f.gameId WHERE username in (?1)  and f.collId = ?2")
    CollectionGameEntity getGameInCollectionByUser(long gameId, String username);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CollectionGameEntity... collectionGames);

    @Query("SELECT * FROM COLLECTION_GAME WHERE collId = :collId")
    CollectionGameEntity getGameInCollection(long collId);

    @Delete
    void delete(CollectionGameEntity collectionGame);

    /**
     * isPrivate picks which part of the user's collection is cleared, so private and public rows
     * are removed separately.
     */
    @Query("DELETE FROM COLLECTION_GAME WHERE username = :userName AND isPrivate = :isPrivate")
    void deleteAllFromUser(String userName, boolean isPrivate);

    /**
     * The SQL names :friendName before :userName while the arguments are in the other order; Room
     * binds by name, so this is harmless.
     */
    @Query("DELETE FROM COLLECTION_GAME WHERE username = :friendName AND addedBy = :userName")
    void deleteFriendCollection(String userName, String friendName);

    @Query("SELECT * FROM FRIENDS_VIEW where friendOf = :userName")
    List<FriendsCollectionsSearch> getFriendsCollection(String userName);

    @RawQuery
    List<CollectionGameEntity> getFriendCollection(SupportSQLiteQuery supportSQLiteQuery);

    @RawQuery
    List<CollectionGameEntity> getCollectionByUser(SupportSQLiteQuery supportSQLiteQuery);

    /**
     * Adds the SUM of INFO_ITEM.numOwned over the user's boardgame-type rows (subtype 'boardgame',
     * empty or NULL) to a correlated subquery counting distinct gameIds of those rows under a
     * numOwned NULL-or-zero condition that refers to the outer INFO_ITEM alias.
     */
    @Query("SELECT sum(i.numOwned) + " +
            "(SELECT COUNT(DISTINCT c.gameId) FROM COLLECTION_GAME c WHERE c.username = :username AND (c.subtype = 'boardgame' OR c.subtype = '' OR c.subtype IS NULL) AND (i.numOwned IS NULL OR i.numOwned = 0)) " +
            "FROM INFO_ITEM i JOIN COLLECTION_GAME c ON c.gameId == i.itemId  WHERE c.username = :username AND (c.subtype = 'boardgame' OR c.subtype = '' OR c.subtype IS NULL)")
    int getTotalNumGames(String username);

}
