/*
 * Stores and reads CollectionGameEntity rows in the COLLECTION_GAME table through Room and SQLite,
 * turning each entity field into a column and back. The constructor builds four reusable write
 * objects: an INSERT OR REPLACE adapter, a delete-by-key adapter and two shared DELETE statements.
 * Each write method runs its statement inside its own transaction, which commits only if nothing
 * throws. Read methods either bind a pooled query or accept a query the caller built, run it on
 * the calling thread, and copy each cursor row into a new object, turning 0/1 integer columns back
 * into booleans. Cursors and pooled statements are closed or released in finally blocks, whether
 * the call succeeds or throws.
 */
package com.calrovik.mybgg.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.FriendsCollectionsSearch;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionGameDao_Impl implements CollectionGameDao {
  // Database that every adapter and statement here is bound to; each method opens its transactions
  // and runs its queries on this instance.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE for a whole entity; insertAll reuses this one object for every
  // element of its array.
  private final EntityInsertionAdapter<CollectionGameEntity> __insertionAdapterOfCollectionGameEntity;

  // Deletes one row chosen only by aliasUser and collId, the two values its bind step supplies; no
  // other field of the entity affects which row is removed.
  private final EntityDeletionOrUpdateAdapter<CollectionGameEntity> __deletionAdapterOfCollectionGameEntity;

  // Reusable compiled DELETE keyed by user alias and expansion flag; acquire hands the statement
  // out, and release must follow so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromUser;

  // Reusable compiled DELETE for rows that one user recorded for another alias;
  // deleteFriendCollection shows how its three placeholders are filled.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriendCollection;

  // Only stores the database and builds the adapter and statement objects. Their SQL text comes
  // from createQuery, and no SQL runs here; each statement is compiled when a method first
  // acquires it.
  public CollectionGameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs the SQL text in createQuery with the bind method that fills its
    // placeholders for one entity at a time.
    this.__insertionAdapterOfCollectionGameEntity = new EntityInsertionAdapter<CollectionGameEntity>(__db) {
      @Override
      public String createQuery() {
        // The 37 column names and the 37 placeholders are in the same order as the bind indexes
        // below. Adding, removing or reordering a column means changing the column list, the
        // placeholder count and every following index together. OR REPLACE makes a row that
        // clashes with an existing key or unique constraint overwrite the stored row instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `COLLECTION_GAME` (`aliasUser`,`idGame`,`name`,`nameToOrder`,`image`,`thumbnail`,`own`,`prevowned`,`fortrade`,`want`,`wanttoplay`,`wanttobuy`,`wishlist`,`preordered`,`numplays`,`userRating`,`bggRating`,`collId`,`comment`,`byUser`,`expansion`,`maxPlayers`,`minPlayers`,`maxPlayTime`,`minPlayTime`,`wishListPriority`,`privateData`,`quantity`,`pricePaid`,`priceCurrent`,`location`,`pcCurrency`,`ppCurrency`,`adquiredFrom`,`adquisitionDate`,`privateComment`,`ranks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity before each execution, filling all 37 placeholders by position;
      // index 1 is aliasUser and index 37 is ranks.
      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionGameEntity value) {
        // Nullable text columns all follow this pattern: a null getter value is bound as SQL NULL,
        // because bindString does not accept null.
        if (value.getAliasUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAliasUser());
        }
        // idGame is bound with bindLong without a null check, so the stored row always has a
        // numeric game id.
        stmt.bindLong(2, value.getIdGame());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNameToOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNameToOrder());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnail());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. For
        // example, an owned game binds 1 at index 7, which is the value that the own = 1 filters
        // in the queries below look for.
        _tmp = value.isOwn() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPrevowned() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isFortrade() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isWant() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isWanttoplay() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isWanttobuy() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isWishlist() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isPreordered() ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
        // The play count is bound as an integer column; like the other numeric fields it has no
        // null branch.
        stmt.bindLong(15, value.getNumplays());
        if (value.getUserRating() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserRating());
        }
        if (value.getBggRating() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBggRating());
        }
        // collId is one of the two values the deletion adapter matches on, so the value stored
        // here must equal the one later passed to delete for that row to be found.
        stmt.bindLong(18, value.getCollId());
        if (value.getComment() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getComment());
        }
        if (value.getByUser() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getByUser());
        }
        final int _tmp_8;
        // The expansion flag is stored as 1 or 0 in the same way, and deleteAllFromUser compares
        // against exactly these two values.
        _tmp_8 = value.isExpansion() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        // Indexes 22 to 25 must stay in the same order as maxPlayers, minPlayers, maxPlayTime and
        // minPlayTime in the column list of createQuery.
        stmt.bindLong(22, value.getMaxPlayers());
        stmt.bindLong(23, value.getMinPlayers());
        stmt.bindLong(24, value.getMaxPlayTime());
        stmt.bindLong(25, value.getMinPlayTime());
        // wishListPriority is bound as a long but read back with getInt in every query in this
        // class.
        stmt.bindLong(26, value.getWishListPriority());
        final int _tmp_9;
        _tmp_9 = value.isPrivateData() ? 1 : 0;
        stmt.bindLong(27, _tmp_9);
        // Quantity, the two prices and the two currency fields are stored as text, not numbers, so
        // any SQL comparison or ordering on them is a text comparison.
        if (value.getQuantity() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getQuantity());
        }
        if (value.getPricePaid() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPricePaid());
        }
        if (value.getPriceCurrent() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPriceCurrent());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getLocation());
        }
        if (value.getPcCurrency() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPcCurrency());
        }
        if (value.getPpCurrency() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPpCurrency());
        }
        if (value.getAdquiredFrom() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getAdquiredFrom());
        }
        if (value.getAdquisitionDate() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAdquisitionDate());
        }
        if (value.getPrivateComment() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getPrivateComment());
        }
        // ranks fills the last placeholder, 37; the number of bound indexes must equal the
        // placeholder count in createQuery or the statement fails.
        if (value.getRanks() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getRanks());
        }
      }
    };
    // The deletion adapter identifies the row to remove from the entity passed to delete; it reads
    // only the two key-like fields bound below.
    this.__deletionAdapterOfCollectionGameEntity = new EntityDeletionOrUpdateAdapter<CollectionGameEntity>(__db) {
      @Override
      public String createQuery() {
        // A NULL aliasUser never satisfies the equality in SQL, so an entity with a null alias
        // deletes nothing.
        return "DELETE FROM `COLLECTION_GAME` WHERE `aliasUser` = ? AND `collId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionGameEntity value) {
        // Indexes 1 and 2 follow the two placeholders above in order: aliasUser first, then
        // collId.
        if (value.getAliasUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAliasUser());
        }
        stmt.bindLong(2, value.getCollId());
      }
    };
    // expansion is compared with the 0 or 1 that deleteAllFromUser binds, so one call clears
    // either a user's base games or their expansions, never both.
    this.__preparedStmtOfDeleteAllFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM COLLECTION_GAME WHERE aliasUser = ? AND expansion = ?";
        return _query;
      }
    };
    // Built like the previous statement; only its SQL differs, and the comment inside explains the
    // three-way condition.
    this.__preparedStmtOfDeleteFriendCollection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only when aliasUser equals the first argument, byUser equals the
        // second, and aliasUser differs from the third. Binding NULL to any of these matches
        // nothing in SQL, so a null alias or loggedUser deletes no rows.
        final String _query = "DELETE FROM COLLECTION_GAME WHERE aliasUser = ? AND byUser = ? AND aliasUser <> ?";
        return _query;
      }
    };
  }

  // Writes every element in one transaction: if any insert throws, setTransactionSuccessful is
  // never reached and endTransaction rolls back all rows written so far in this call. An empty
  // array runs no inserts and commits an empty transaction.
  @Override
  public void insertAll(final CollectionGameEntity... games) {
    // Room's guard that throws if this blocking method is called from inside a suspending
    // transaction; every method in this class starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed with the same compiled statement; because of OR
      // REPLACE, inserting an entity whose key already exists replaces the stored row rather than
      // throwing.
      __insertionAdapterOfCollectionGameEntity.insert(games);
      // Marks the transaction for commit; it must come after the last write, since anything that
      // throws first skips it and the finally block then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back, so the database is not left in an
      // open transaction even when an insert fails.
      __db.endTransaction();
    }
  }

  // Removes the row whose aliasUser and collId match the entity; other fields of the argument are
  // ignored, and a row that does not exist is not an error.
  @Override
  public void delete(final CollectionGameEntity game) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, and that count is discarded here.
      __deletionAdapterOfCollectionGameEntity.handle(game);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row of one alias whose expansion flag matches the argument. For example, ("u",
  // true) binds "u" and 1 and removes only that user's expansions; clearing the whole collection
  // takes a second call with false.
  @Override
  public void deleteAllFromUser(final String alias, final boolean expansion) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it must be handed back with release in the finally
    // block, otherwise later calls cannot reuse it and compile a fresh statement each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromUser.acquire();
    int _argIndex = 1;
    // A null alias binds NULL, and aliasUser = NULL is never true in SQL, so the delete then
    // removes nothing.
    if (alias == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, alias);
    }
    _argIndex = 2;
    // true becomes 1 and false 0, the same encoding the insertion adapter uses for the stored
    // flag.
    final int _tmp = expansion ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Values are bound before the transaction opens; only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which this method does not pass on
      // to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the same finally block, so the statement goes back for
      // reuse whether the delete succeeded or threw.
      __preparedStmtOfDeleteAllFromUser.release(_stmt);
    }
  }

  // Removes rows stored under alias that were recorded by loggedUser, leaving loggedUser's own
  // rows alone. Example: ("friend", "me") deletes rows with aliasUser "friend" and byUser "me",
  // and rows "friend" recorded by any other user remain.
  @Override
  public void deleteFriendCollection(final String alias, final String loggedUser) {
    __db.assertNotSuspendingTransaction();
    // Same acquire and release pairing as deleteAllFromUser; the statement is returned in the
    // finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriendCollection.acquire();
    int _argIndex = 1;
    // Index 1 is the alias whose rows are removed; a null alias binds NULL and matches no row.
    if (alias == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, alias);
    }
    _argIndex = 2;
    // Index 2 fills the byUser comparison with loggedUser, so only rows that user recorded are
    // candidates.
    if (loggedUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loggedUser);
    }
    // The third placeholder takes loggedUser, not alias. If alias and loggedUser are the same string,
    // aliasUser = ? and aliasUser <> ? cannot both hold, so the call deletes nothing.
    _argIndex = 3;
    if (loggedUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loggedUser);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; a call that matches nothing still commits
      // normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFriendCollection.release(_stmt);
    }
  }

  @Override
  public List<CollectionGameEntity> getCollectionByUser(final String alias) {
    // Unlike getTotalNumGames, this query keeps only owned rows (own = 1) and sorts them by
    // nameToOrder ascending. A null or unknown alias gives an empty list, not null.
    final String _sql = "SELECT * FROM COLLECTION_GAME WHERE aliasUser = ? AND own = 1 ORDER BY nameToOrder ASC";
    // Takes a pooled query object sized for one argument; the count must equal the number of
    // placeholders in _sql, and release in the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; false tells DBUtil not to copy the cursor, and null
    // means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the SELECT * result lacks any of these 37 names, for example after a column is renamed
      // in the table but not here.
      final int _cursorIndexOfAliasUser = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUser");
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursor, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameToOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameToOrder");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "own");
      final int _cursorIndexOfPrevowned = CursorUtil.getColumnIndexOrThrow(_cursor, "prevowned");
      final int _cursorIndexOfFortrade = CursorUtil.getColumnIndexOrThrow(_cursor, "fortrade");
      final int _cursorIndexOfWant = CursorUtil.getColumnIndexOrThrow(_cursor, "want");
      final int _cursorIndexOfWanttoplay = CursorUtil.getColumnIndexOrThrow(_cursor, "wanttoplay");
      final int _cursorIndexOfWanttobuy = CursorUtil.getColumnIndexOrThrow(_cursor, "wanttobuy");
      final int _cursorIndexOfWishlist = CursorUtil.getColumnIndexOrThrow(_cursor, "wishlist");
      final int _cursorIndexOfPreordered = CursorUtil.getColumnIndexOrThrow(_cursor, "preordered");
      final int _cursorIndexOfNumplays = CursorUtil.getColumnIndexOrThrow(_cursor, "numplays");
      final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "userRating");
      final int _cursorIndexOfBggRating = CursorUtil.getColumnIndexOrThrow(_cursor, "bggRating");
      final int _cursorIndexOfCollId = CursorUtil.getColumnIndexOrThrow(_cursor, "collId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "byUser");
      final int _cursorIndexOfExpansion = CursorUtil.getColumnIndexOrThrow(_cursor, "expansion");
      final int _cursorIndexOfMaxPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPlayers");
      final int _cursorIndexOfMinPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlayers");
      final int _cursorIndexOfMaxPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPlayTime");
      final int _cursorIndexOfMinPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlayTime");
      final int _cursorIndexOfWishListPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "wishListPriority");
      final int _cursorIndexOfPrivateData = CursorUtil.getColumnIndexOrThrow(_cursor, "privateData");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPricePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "pricePaid");
      final int _cursorIndexOfPriceCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrent");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfPcCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "pcCurrency");
      final int _cursorIndexOfPpCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "ppCurrency");
      final int _cursorIndexOfAdquiredFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "adquiredFrom");
      final int _cursorIndexOfAdquisitionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "adquisitionDate");
      final int _cursorIndexOfPrivateComment = CursorUtil.getColumnIndexOrThrow(_cursor, "privateComment");
      final int _cursorIndexOfRanks = CursorUtil.getColumnIndexOrThrow(_cursor, "ranks");
      // getCount sizes the list up front; an empty cursor skips the loop and returns an empty
      // list.
      final List<CollectionGameEntity> _result = new ArrayList<CollectionGameEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CollectionGameEntity _item;
        _item = new CollectionGameEntity();
        // getString returns null for a stored NULL, matching the null binds used on insert, so
        // nullable text fields round-trip.
        _item.setAliasUser(_cursor.getString(_cursorIndexOfAliasUser));
        _item.setIdGame(_cursor.getLong(_cursorIndexOfIdGame));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setNameToOrder(_cursor.getString(_cursorIndexOfNameToOrder));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        final boolean _tmpOwn;
        // Any nonzero integer reads as true, so a stored 1 gives true and 0 gives false, reversing
        // the encoding used by the insertion adapter.
        _tmpOwn = _cursor.getInt(_cursorIndexOfOwn) != 0;
        _item.setOwn(_tmpOwn);
        final boolean _tmpPrevowned;
        _tmpPrevowned = _cursor.getInt(_cursorIndexOfPrevowned) != 0;
        _item.setPrevowned(_tmpPrevowned);
        final boolean _tmpFortrade;
        _tmpFortrade = _cursor.getInt(_cursorIndexOfFortrade) != 0;
        _item.setFortrade(_tmpFortrade);
        final boolean _tmpWant;
        _tmpWant = _cursor.getInt(_cursorIndexOfWant) != 0;
        _item.setWant(_tmpWant);
        final boolean _tmpWanttoplay;
        _tmpWanttoplay = _cursor.getInt(_cursorIndexOfWanttoplay) != 0;
        _item.setWanttoplay(_tmpWanttoplay);
        final boolean _tmpWanttobuy;
        _tmpWanttobuy = _cursor.getInt(_cursorIndexOfWanttobuy) != 0;
        _item.setWanttobuy(_tmpWanttobuy);
        final boolean _tmpWishlist;
        _tmpWishlist = _cursor.getInt(_cursorIndexOfWishlist) != 0;
        _item.setWishlist(_tmpWishlist);
        final boolean _tmpPreordered;
        _tmpPreordered = _cursor.getInt(_cursorIndexOfPreordered) != 0;
        _item.setPreordered(_tmpPreordered);
        // Play count, collId and the player and time fields are read with getLong, matching the
        // bindLong calls on insert.
        _item.setNumplays(_cursor.getLong(_cursorIndexOfNumplays));
        _item.setUserRating(_cursor.getString(_cursorIndexOfUserRating));
        _item.setBggRating(_cursor.getString(_cursorIndexOfBggRating));
        _item.setCollId(_cursor.getLong(_cursorIndexOfCollId));
        _item.setComment(_cursor.getString(_cursorIndexOfComment));
        _item.setByUser(_cursor.getString(_cursorIndexOfByUser));
        final boolean _tmpExpansion;
        _tmpExpansion = _cursor.getInt(_cursorIndexOfExpansion) != 0;
        _item.setExpansion(_tmpExpansion);
        _item.setMaxPlayers(_cursor.getLong(_cursorIndexOfMaxPlayers));
        _item.setMinPlayers(_cursor.getLong(_cursorIndexOfMinPlayers));
        _item.setMaxPlayTime(_cursor.getLong(_cursorIndexOfMaxPlayTime));
        _item.setMinPlayTime(_cursor.getLong(_cursorIndexOfMinPlayTime));
        // wishListPriority is the one numeric field read with getInt rather than getLong.
        _item.setWishListPriority(_cursor.getInt(_cursorIndexOfWishListPriority));
        final boolean _tmpPrivateData;
        _tmpPrivateData = _cursor.getInt(_cursorIndexOfPrivateData) != 0;
        _item.setPrivateData(_tmpPrivateData);
        _item.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
        _item.setPricePaid(_cursor.getString(_cursorIndexOfPricePaid));
        _item.setPriceCurrent(_cursor.getString(_cursorIndexOfPriceCurrent));
        _item.setLocation(_cursor.getString(_cursorIndexOfLocation));
        _item.setPcCurrency(_cursor.getString(_cursorIndexOfPcCurrency));
        _item.setPpCurrency(_cursor.getString(_cursorIndexOfPpCurrency));
        _item.setAdquiredFrom(_cursor.getString(_cursorIndexOfAdquiredFrom));
        _item.setAdquisitionDate(_cursor.getString(_cursorIndexOfAdquisitionDate));
        _item.setPrivateComment(_cursor.getString(_cursorIndexOfPrivateComment));
        _item.setRanks(_cursor.getString(_cursorIndexOfRanks));
        _result.add(_item);
      }
      // The list keeps the cursor order, which is the nameToOrder ordering set in the query.
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both on success and after any
      // exception while mapping rows.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a game by idGame alone, across all aliases. With no match it returns null; with
  // several rows, for example the same game held by two users, moveToFirst takes whichever row
  // SQLite returns first, since the query has no ORDER BY.
  @Override
  public CollectionGameEntity getGameInCollection(final long idGame) {
    final String _sql = "SELECT * FROM COLLECTION_GAME WHERE idGame = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // idGame is a primitive long, so no null branch is needed for this argument.
    _statement.bindLong(_argIndex, idGame);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same column lookup as getCollectionByUser; a missing column throws before any row is read.
      final int _cursorIndexOfAliasUser = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUser");
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursor, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameToOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameToOrder");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "own");
      final int _cursorIndexOfPrevowned = CursorUtil.getColumnIndexOrThrow(_cursor, "prevowned");
      final int _cursorIndexOfFortrade = CursorUtil.getColumnIndexOrThrow(_cursor, "fortrade");
      final int _cursorIndexOfWant = CursorUtil.getColumnIndexOrThrow(_cursor, "want");
      final int _cursorIndexOfWanttoplay = CursorUtil.getColumnIndexOrThrow(_cursor, "wanttoplay");
      final int _cursorIndexOfWanttobuy = CursorUtil.getColumnIndexOrThrow(_cursor, "wanttobuy");
      final int _cursorIndexOfWishlist = CursorUtil.getColumnIndexOrThrow(_cursor, "wishlist");
      final int _cursorIndexOfPreordered = CursorUtil.getColumnIndexOrThrow(_cursor, "preordered");
      final int _cursorIndexOfNumplays = CursorUtil.getColumnIndexOrThrow(_cursor, "numplays");
      final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "userRating");
      final int _cursorIndexOfBggRating = CursorUtil.getColumnIndexOrThrow(_cursor, "bggRating");
      final int _cursorIndexOfCollId = CursorUtil.getColumnIndexOrThrow(_cursor, "collId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "byUser");
      final int _cursorIndexOfExpansion = CursorUtil.getColumnIndexOrThrow(_cursor, "expansion");
      final int _cursorIndexOfMaxPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPlayers");
      final int _cursorIndexOfMinPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlayers");
      final int _cursorIndexOfMaxPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPlayTime");
      final int _cursorIndexOfMinPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlayTime");
      final int _cursorIndexOfWishListPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "wishListPriority");
      final int _cursorIndexOfPrivateData = CursorUtil.getColumnIndexOrThrow(_cursor, "privateData");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPricePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "pricePaid");
      final int _cursorIndexOfPriceCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrent");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfPcCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "pcCurrency");
      final int _cursorIndexOfPpCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "ppCurrency");
      final int _cursorIndexOfAdquiredFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "adquiredFrom");
      final int _cursorIndexOfAdquisitionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "adquisitionDate");
      final int _cursorIndexOfPrivateComment = CursorUtil.getColumnIndexOrThrow(_cursor, "privateComment");
      final int _cursorIndexOfRanks = CursorUtil.getColumnIndexOrThrow(_cursor, "ranks");
      final CollectionGameEntity _result;
      // Only the first row is mapped; any further rows in the cursor are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CollectionGameEntity();
        _result.setAliasUser(_cursor.getString(_cursorIndexOfAliasUser));
        _result.setIdGame(_cursor.getLong(_cursorIndexOfIdGame));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNameToOrder(_cursor.getString(_cursorIndexOfNameToOrder));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        final boolean _tmpOwn;
        _tmpOwn = _cursor.getInt(_cursorIndexOfOwn) != 0;
        _result.setOwn(_tmpOwn);
        final boolean _tmpPrevowned;
        _tmpPrevowned = _cursor.getInt(_cursorIndexOfPrevowned) != 0;
        _result.setPrevowned(_tmpPrevowned);
        final boolean _tmpFortrade;
        _tmpFortrade = _cursor.getInt(_cursorIndexOfFortrade) != 0;
        _result.setFortrade(_tmpFortrade);
        final boolean _tmpWant;
        _tmpWant = _cursor.getInt(_cursorIndexOfWant) != 0;
        _result.setWant(_tmpWant);
        final boolean _tmpWanttoplay;
        _tmpWanttoplay = _cursor.getInt(_cursorIndexOfWanttoplay) != 0;
        _result.setWanttoplay(_tmpWanttoplay);
        final boolean _tmpWanttobuy;
        _tmpWanttobuy = _cursor.getInt(_cursorIndexOfWanttobuy) != 0;
        _result.setWanttobuy(_tmpWanttobuy);
        final boolean _tmpWishlist;
        _tmpWishlist = _cursor.getInt(_cursorIndexOfWishlist) != 0;
        _result.setWishlist(_tmpWishlist);
        final boolean _tmpPreordered;
        _tmpPreordered = _cursor.getInt(_cursorIndexOfPreordered) != 0;
        _result.setPreordered(_tmpPreordered);
        _result.setNumplays(_cursor.getLong(_cursorIndexOfNumplays));
        _result.setUserRating(_cursor.getString(_cursorIndexOfUserRating));
        _result.setBggRating(_cursor.getString(_cursorIndexOfBggRating));
        _result.setCollId(_cursor.getLong(_cursorIndexOfCollId));
        _result.setComment(_cursor.getString(_cursorIndexOfComment));
        _result.setByUser(_cursor.getString(_cursorIndexOfByUser));
        final boolean _tmpExpansion;
        _tmpExpansion = _cursor.getInt(_cursorIndexOfExpansion) != 0;
        _result.setExpansion(_tmpExpansion);
        _result.setMaxPlayers(_cursor.getLong(_cursorIndexOfMaxPlayers));
        _result.setMinPlayers(_cursor.getLong(_cursorIndexOfMinPlayers));
        _result.setMaxPlayTime(_cursor.getLong(_cursorIndexOfMaxPlayTime));
        _result.setMinPlayTime(_cursor.getLong(_cursorIndexOfMinPlayTime));
        _result.setWishListPriority(_cursor.getInt(_cursorIndexOfWishListPriority));
        final boolean _tmpPrivateData;
        _tmpPrivateData = _cursor.getInt(_cursorIndexOfPrivateData) != 0;
        _result.setPrivateData(_tmpPrivateData);
        _result.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
        _result.setPricePaid(_cursor.getString(_cursorIndexOfPricePaid));
        _result.setPriceCurrent(_cursor.getString(_cursorIndexOfPriceCurrent));
        _result.setLocation(_cursor.getString(_cursorIndexOfLocation));
        _result.setPcCurrency(_cursor.getString(_cursorIndexOfPcCurrency));
        _result.setPpCurrency(_cursor.getString(_cursorIndexOfPpCurrency));
        _result.setAdquiredFrom(_cursor.getString(_cursorIndexOfAdquiredFrom));
        _result.setAdquisitionDate(_cursor.getString(_cursorIndexOfAdquisitionDate));
        _result.setPrivateComment(_cursor.getString(_cursorIndexOfPrivateComment));
        _result.setRanks(_cursor.getString(_cursorIndexOfRanks));
      } else {
        // No row found: callers get null rather than an empty entity and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one game in one user's collection regardless of the own flag, so a wishlisted but
  // unowned entry is returned as well. The SQL compares aliasUser first and idGame second, the
  // reverse of the parameter order, which is why aliasUser binds at index 1.
  @Override
  public CollectionGameEntity getGameInCollectionByUser(final long idGame, final String aliasUser) {
    final String _sql = "SELECT * FROM COLLECTION_GAME WHERE aliasUser = ? AND idGame = ?";
    // Two arguments are reserved, one for each placeholder in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null aliasUser binds NULL, which matches no row, so the method then returns null.
    if (aliasUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aliasUser);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, idGame);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAliasUser = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasUser");
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursor, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameToOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameToOrder");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "own");
      final int _cursorIndexOfPrevowned = CursorUtil.getColumnIndexOrThrow(_cursor, "prevowned");
      final int _cursorIndexOfFortrade = CursorUtil.getColumnIndexOrThrow(_cursor, "fortrade");
      final int _cursorIndexOfWant = CursorUtil.getColumnIndexOrThrow(_cursor, "want");
      final int _cursorIndexOfWanttoplay = CursorUtil.getColumnIndexOrThrow(_cursor, "wanttoplay");
      final int _cursorIndexOfWanttobuy = CursorUtil.getColumnIndexOrThrow(_cursor, "wanttobuy");
      final int _cursorIndexOfWishlist = CursorUtil.getColumnIndexOrThrow(_cursor, "wishlist");
      final int _cursorIndexOfPreordered = CursorUtil.getColumnIndexOrThrow(_cursor, "preordered");
      final int _cursorIndexOfNumplays = CursorUtil.getColumnIndexOrThrow(_cursor, "numplays");
      final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "userRating");
      final int _cursorIndexOfBggRating = CursorUtil.getColumnIndexOrThrow(_cursor, "bggRating");
      final int _cursorIndexOfCollId = CursorUtil.getColumnIndexOrThrow(_cursor, "collId");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "byUser");
      final int _cursorIndexOfExpansion = CursorUtil.getColumnIndexOrThrow(_cursor, "expansion");
      final int _cursorIndexOfMaxPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPlayers");
      final int _cursorIndexOfMinPlayers = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlayers");
      final int _cursorIndexOfMaxPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPlayTime");
      final int _cursorIndexOfMinPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minPlayTime");
      final int _cursorIndexOfWishListPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "wishListPriority");
      final int _cursorIndexOfPrivateData = CursorUtil.getColumnIndexOrThrow(_cursor, "privateData");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPricePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "pricePaid");
      final int _cursorIndexOfPriceCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrent");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfPcCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "pcCurrency");
      final int _cursorIndexOfPpCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "ppCurrency");
      final int _cursorIndexOfAdquiredFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "adquiredFrom");
      final int _cursorIndexOfAdquisitionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "adquisitionDate");
      final int _cursorIndexOfPrivateComment = CursorUtil.getColumnIndexOrThrow(_cursor, "privateComment");
      final int _cursorIndexOfRanks = CursorUtil.getColumnIndexOrThrow(_cursor, "ranks");
      final CollectionGameEntity _result;
      // If more than one row has this aliasUser and idGame, only the first one returned is used;
      // the result is null when there is none.
      if(_cursor.moveToFirst()) {
        _result = new CollectionGameEntity();
        _result.setAliasUser(_cursor.getString(_cursorIndexOfAliasUser));
        _result.setIdGame(_cursor.getLong(_cursorIndexOfIdGame));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNameToOrder(_cursor.getString(_cursorIndexOfNameToOrder));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        final boolean _tmpOwn;
        _tmpOwn = _cursor.getInt(_cursorIndexOfOwn) != 0;
        _result.setOwn(_tmpOwn);
        final boolean _tmpPrevowned;
        _tmpPrevowned = _cursor.getInt(_cursorIndexOfPrevowned) != 0;
        _result.setPrevowned(_tmpPrevowned);
        final boolean _tmpFortrade;
        _tmpFortrade = _cursor.getInt(_cursorIndexOfFortrade) != 0;
        _result.setFortrade(_tmpFortrade);
        final boolean _tmpWant;
        _tmpWant = _cursor.getInt(_cursorIndexOfWant) != 0;
        _result.setWant(_tmpWant);
        final boolean _tmpWanttoplay;
        _tmpWanttoplay = _cursor.getInt(_cursorIndexOfWanttoplay) != 0;
        _result.setWanttoplay(_tmpWanttoplay);
        final boolean _tmpWanttobuy;
        _tmpWanttobuy = _cursor.getInt(_cursorIndexOfWanttobuy) != 0;
        _result.setWanttobuy(_tmpWanttobuy);
        final boolean _tmpWishlist;
        _tmpWishlist = _cursor.getInt(_cursorIndexOfWishlist) != 0;
        _result.setWishlist(_tmpWishlist);
        final boolean _tmpPreordered;
        _tmpPreordered = _cursor.getInt(_cursorIndexOfPreordered) != 0;
        _result.setPreordered(_tmpPreordered);
        _result.setNumplays(_cursor.getLong(_cursorIndexOfNumplays));
        _result.setUserRating(_cursor.getString(_cursorIndexOfUserRating));
        _result.setBggRating(_cursor.getString(_cursorIndexOfBggRating));
        _result.setCollId(_cursor.getLong(_cursorIndexOfCollId));
        _result.setComment(_cursor.getString(_cursorIndexOfComment));
        _result.setByUser(_cursor.getString(_cursorIndexOfByUser));
        final boolean _tmpExpansion;
        _tmpExpansion = _cursor.getInt(_cursorIndexOfExpansion) != 0;
        _result.setExpansion(_tmpExpansion);
        _result.setMaxPlayers(_cursor.getLong(_cursorIndexOfMaxPlayers));
        _result.setMinPlayers(_cursor.getLong(_cursorIndexOfMinPlayers));
        _result.setMaxPlayTime(_cursor.getLong(_cursorIndexOfMaxPlayTime));
        _result.setMinPlayTime(_cursor.getLong(_cursorIndexOfMinPlayTime));
        _result.setWishListPriority(_cursor.getInt(_cursorIndexOfWishListPriority));
        final boolean _tmpPrivateData;
        _tmpPrivateData = _cursor.getInt(_cursorIndexOfPrivateData) != 0;
        _result.setPrivateData(_tmpPrivateData);
        _result.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
        _result.setPricePaid(_cursor.getString(_cursorIndexOfPricePaid));
        _result.setPriceCurrent(_cursor.getString(_cursorIndexOfPriceCurrent));
        _result.setLocation(_cursor.getString(_cursorIndexOfLocation));
        _result.setPcCurrency(_cursor.getString(_cursorIndexOfPcCurrency));
        _result.setPpCurrency(_cursor.getString(_cursorIndexOfPpCurrency));
        _result.setAdquiredFrom(_cursor.getString(_cursorIndexOfAdquiredFrom));
        _result.setAdquisitionDate(_cursor.getString(_cursorIndexOfAdquisitionDate));
        _result.setPrivateComment(_cursor.getString(_cursorIndexOfPrivateComment));
        _result.setRanks(_cursor.getString(_cursorIndexOfRanks));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every row for alias, not only owned ones: wishlist, previously owned and expansion rows
  // are all included, unlike the own = 1 filter of getCollectionByUser. Example: 3 owned rows plus
  // 2 wishlist-only rows give 5.
  @Override
  public int getTotalNumGames(final String alias) {
    final String _sql = "SELECT COUNT(*) FROM COLLECTION_GAME WHERE aliasUser = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even when no row matches, so a null or unknown alias returns 0
      // through the count itself; the else branch covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column in the result, the count itself.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one summary per friend: for each aliasUser other than alias whose owned rows were
  // recorded by alias (byUser), it counts the games and takes that friend's avatarLink from
  // USER_PROFILE. The comma join on aliasUser = nickname acts as an inner join, so a friend
  // without a USER_PROFILE row of that nickname does not appear. Example: friend "ana" with 4
  // owned rows and 1 wishlist row, all recorded by alias, gives totalGames 4.
  @Override
  public List<FriendsCollectionsSearch> getFriendsCollection(final String alias) {
    final String _sql = "SELECT COUNT(idGame) as totalGames, aliasUser as friendName, avatarLink as imageURL FROM COLLECTION_GAME, USER_PROFILE WHERE own = 1 AND byUser = ? AND aliasUser <> ? AND aliasUser = nickname GROUP BY aliasUser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // alias fills both placeholders: byUser must equal it and aliasUser must differ from it, so
    // the caller's own collection is never listed as a friend's. A null alias matches nothing and
    // yields an empty list.
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    _argIndex = 2;
    if (alias == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alias);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These names are the aliases totalGames, friendName and imageURL from the SELECT, not table
      // columns; renaming an alias in the query requires changing the lookup here, or
      // getColumnIndexOrThrow throws.
      final int _cursorIndexOfTotalGames = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGames");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendName");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      // One list element per GROUP BY group, that is, per friend alias; the list follows the
      // cursor order.
      final List<FriendsCollectionsSearch> _result = new ArrayList<FriendsCollectionsSearch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FriendsCollectionsSearch _item;
        _item = new FriendsCollectionsSearch();
        // totalGames comes from COUNT(idGame), which counts only rows with a non-NULL idGame in
        // each group.
        _item.setTotalGames(_cursor.getInt(_cursorIndexOfTotalGames));
        _item.setFriendName(_cursor.getString(_cursorIndexOfFriendName));
        _item.setImageURL(_cursor.getString(_cursorIndexOfImageURL));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor closes, as in the other fixed queries.
      _statement.release();
    }
  }

  // Runs a query built by the caller, so filters, sorting and arguments are whatever its SQL
  // contains. This method does not release the query object, which stays with the caller, and maps
  // rows through the tolerant converter below so a query selecting only some columns still works.
  @Override
  public List<CollectionGameEntity> getCollectionByUser(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Each row becomes a new entity through the shared converter; an empty result gives an empty
      // list.
      final List<CollectionGameEntity> _result = new ArrayList<CollectionGameEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CollectionGameEntity _item = __entityCursorConverter_comCalrovikMybggDatabaseEntitiesCollectionGameEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Same flow as the raw-query getCollectionByUser; which rows come back depends entirely on the
  // SQL and arguments in the query passed in.
  @Override
  public List<CollectionGameEntity> getFriendCollection(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<CollectionGameEntity> _result = new ArrayList<CollectionGameEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CollectionGameEntity _item = __entityCursorConverter_comCalrovikMybggDatabaseEntitiesCollectionGameEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here; the query object belongs to the caller.
      _cursor.close();
    }
  }

  // Maps the current cursor row to a new entity, looking up each column by name on every call.
  // getColumnIndex returns -1 for a column absent from the result, and that field is then left
  // unset, keeping whatever a fresh CollectionGameEntity holds. Example: a query selecting only
  // idGame and name gives entities with just those two fields filled in.
  private CollectionGameEntity __entityCursorConverter_comCalrovikMybggDatabaseEntitiesCollectionGameEntity(
      Cursor cursor) {
        // Indexes are recomputed for every row because this method runs once per row; the cursor's
        // columns do not change between rows, so each lookup gives the same result.
        final int _cursorIndexOfAliasUser = cursor.getColumnIndex("aliasUser");
        final int _cursorIndexOfIdGame = cursor.getColumnIndex("idGame");
        final int _cursorIndexOfName = cursor.getColumnIndex("name");
        final int _cursorIndexOfNameToOrder = cursor.getColumnIndex("nameToOrder");
        final int _cursorIndexOfImage = cursor.getColumnIndex("image");
        final int _cursorIndexOfThumbnail = cursor.getColumnIndex("thumbnail");
        final int _cursorIndexOfOwn = cursor.getColumnIndex("own");
        final int _cursorIndexOfPrevowned = cursor.getColumnIndex("prevowned");
        final int _cursorIndexOfFortrade = cursor.getColumnIndex("fortrade");
        final int _cursorIndexOfWant = cursor.getColumnIndex("want");
        final int _cursorIndexOfWanttoplay = cursor.getColumnIndex("wanttoplay");
        final int _cursorIndexOfWanttobuy = cursor.getColumnIndex("wanttobuy");
        final int _cursorIndexOfWishlist = cursor.getColumnIndex("wishlist");
        final int _cursorIndexOfPreordered = cursor.getColumnIndex("preordered");
        final int _cursorIndexOfNumplays = cursor.getColumnIndex("numplays");
        final int _cursorIndexOfUserRating = cursor.getColumnIndex("userRating");
        final int _cursorIndexOfBggRating = cursor.getColumnIndex("bggRating");
        final int _cursorIndexOfCollId = cursor.getColumnIndex("collId");
        final int _cursorIndexOfComment = cursor.getColumnIndex("comment");
        final int _cursorIndexOfByUser = cursor.getColumnIndex("byUser");
        final int _cursorIndexOfExpansion = cursor.getColumnIndex("expansion");
        final int _cursorIndexOfMaxPlayers = cursor.getColumnIndex("maxPlayers");
        final int _cursorIndexOfMinPlayers = cursor.getColumnIndex("minPlayers");
        final int _cursorIndexOfMaxPlayTime = cursor.getColumnIndex("maxPlayTime");
        final int _cursorIndexOfMinPlayTime = cursor.getColumnIndex("minPlayTime");
        final int _cursorIndexOfWishListPriority = cursor.getColumnIndex("wishListPriority");
        final int _cursorIndexOfPrivateData = cursor.getColumnIndex("privateData");
        final int _cursorIndexOfQuantity = cursor.getColumnIndex("quantity");
        final int _cursorIndexOfPricePaid = cursor.getColumnIndex("pricePaid");
        final int _cursorIndexOfPriceCurrent = cursor.getColumnIndex("priceCurrent");
        final int _cursorIndexOfLocation = cursor.getColumnIndex("location");
        final int _cursorIndexOfPcCurrency = cursor.getColumnIndex("pcCurrency");
        final int _cursorIndexOfPpCurrency = cursor.getColumnIndex("ppCurrency");
        final int _cursorIndexOfAdquiredFrom = cursor.getColumnIndex("adquiredFrom");
        final int _cursorIndexOfAdquisitionDate = cursor.getColumnIndex("adquisitionDate");
        final int _cursorIndexOfPrivateComment = cursor.getColumnIndex("privateComment");
        final int _cursorIndexOfRanks = cursor.getColumnIndex("ranks");

        // The entity is created before any column check, so even a row with none of these columns
        // yields an object rather than null.
        final CollectionGameEntity _item;
        _item = new CollectionGameEntity();
        // Each field is copied only when its column is present; a NULL value in a present column
        // still sets the field to null.
        if (_cursorIndexOfAliasUser != -1) {
          final String _tmpAliasUser;
          _tmpAliasUser  = cursor.getString(_cursorIndexOfAliasUser);
          _item.setAliasUser(_tmpAliasUser);
        }
        if (_cursorIndexOfIdGame != -1) {
          final long _tmpIdGame;
          _tmpIdGame = cursor.getLong(_cursorIndexOfIdGame);
          _item.setIdGame(_tmpIdGame);
        }
        if (_cursorIndexOfName != -1) {
          final String _tmpName;
          _tmpName  = cursor.getString(_cursorIndexOfName);
          _item.setName(_tmpName);
        }
        if (_cursorIndexOfNameToOrder != -1) {
          final String _tmpNameToOrder;
          _tmpNameToOrder  = cursor.getString(_cursorIndexOfNameToOrder);
          _item.setNameToOrder(_tmpNameToOrder);
        }
        if (_cursorIndexOfImage != -1) {
          final String _tmpImage;
          _tmpImage  = cursor.getString(_cursorIndexOfImage);
          _item.setImage(_tmpImage);
        }
        if (_cursorIndexOfThumbnail != -1) {
          final String _tmpThumbnail;
          _tmpThumbnail  = cursor.getString(_cursorIndexOfThumbnail);
          _item.setThumbnail(_tmpThumbnail);
        }
        // Flags read back as true for any nonzero integer, the reverse of the 1/0 written on
        // insert.
        if (_cursorIndexOfOwn != -1) {
          final boolean _tmpOwn;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfOwn);
          _tmpOwn = _tmp != 0;
          _item.setOwn(_tmpOwn);
        }
        if (_cursorIndexOfPrevowned != -1) {
          final boolean _tmpPrevowned;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfPrevowned);
          _tmpPrevowned = _tmp_1 != 0;
          _item.setPrevowned(_tmpPrevowned);
        }
        if (_cursorIndexOfFortrade != -1) {
          final boolean _tmpFortrade;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfFortrade);
          _tmpFortrade = _tmp_2 != 0;
          _item.setFortrade(_tmpFortrade);
        }
        if (_cursorIndexOfWant != -1) {
          final boolean _tmpWant;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfWant);
          _tmpWant = _tmp_3 != 0;
          _item.setWant(_tmpWant);
        }
        if (_cursorIndexOfWanttoplay != -1) {
          final boolean _tmpWanttoplay;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfWanttoplay);
          _tmpWanttoplay = _tmp_4 != 0;
          _item.setWanttoplay(_tmpWanttoplay);
        }
        if (_cursorIndexOfWanttobuy != -1) {
          final boolean _tmpWanttobuy;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfWanttobuy);
          _tmpWanttobuy = _tmp_5 != 0;
          _item.setWanttobuy(_tmpWanttobuy);
        }
        if (_cursorIndexOfWishlist != -1) {
          final boolean _tmpWishlist;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(_cursorIndexOfWishlist);
          _tmpWishlist = _tmp_6 != 0;
          _item.setWishlist(_tmpWishlist);
        }
        if (_cursorIndexOfPreordered != -1) {
          final boolean _tmpPreordered;
          final int _tmp_7;
          _tmp_7 = cursor.getInt(_cursorIndexOfPreordered);
          _tmpPreordered = _tmp_7 != 0;
          _item.setPreordered(_tmpPreordered);
        }
        // Numeric columns are read with getLong, as in the fixed queries.
        if (_cursorIndexOfNumplays != -1) {
          final long _tmpNumplays;
          _tmpNumplays = cursor.getLong(_cursorIndexOfNumplays);
          _item.setNumplays(_tmpNumplays);
        }
        if (_cursorIndexOfUserRating != -1) {
          final String _tmpUserRating;
          _tmpUserRating  = cursor.getString(_cursorIndexOfUserRating);
          _item.setUserRating(_tmpUserRating);
        }
        if (_cursorIndexOfBggRating != -1) {
          final String _tmpBggRating;
          _tmpBggRating  = cursor.getString(_cursorIndexOfBggRating);
          _item.setBggRating(_tmpBggRating);
        }
        // collId is set only when the query selected it; without it, entities from this path
        // cannot be matched by the delete adapter on their stored collId.
        if (_cursorIndexOfCollId != -1) {
          final long _tmpCollId;
          _tmpCollId = cursor.getLong(_cursorIndexOfCollId);
          _item.setCollId(_tmpCollId);
        }
        if (_cursorIndexOfComment != -1) {
          final String _tmpComment;
          _tmpComment  = cursor.getString(_cursorIndexOfComment);
          _item.setComment(_tmpComment);
        }
        if (_cursorIndexOfByUser != -1) {
          final String _tmpByUser;
          _tmpByUser  = cursor.getString(_cursorIndexOfByUser);
          _item.setByUser(_tmpByUser);
        }
        if (_cursorIndexOfExpansion != -1) {
          final boolean _tmpExpansion;
          final int _tmp_8;
          _tmp_8 = cursor.getInt(_cursorIndexOfExpansion);
          _tmpExpansion = _tmp_8 != 0;
          _item.setExpansion(_tmpExpansion);
        }
        if (_cursorIndexOfMaxPlayers != -1) {
          final long _tmpMaxPlayers;
          _tmpMaxPlayers = cursor.getLong(_cursorIndexOfMaxPlayers);
          _item.setMaxPlayers(_tmpMaxPlayers);
        }
        if (_cursorIndexOfMinPlayers != -1) {
          final long _tmpMinPlayers;
          _tmpMinPlayers = cursor.getLong(_cursorIndexOfMinPlayers);
          _item.setMinPlayers(_tmpMinPlayers);
        }
        if (_cursorIndexOfMaxPlayTime != -1) {
          final long _tmpMaxPlayTime;
          _tmpMaxPlayTime = cursor.getLong(_cursorIndexOfMaxPlayTime);
          _item.setMaxPlayTime(_tmpMaxPlayTime);
        }
        if (_cursorIndexOfMinPlayTime != -1) {
          final long _tmpMinPlayTime;
          _tmpMinPlayTime = cursor.getLong(_cursorIndexOfMinPlayTime);
          _item.setMinPlayTime(_tmpMinPlayTime);
        }
        // wishListPriority is read as an int here too, consistent with the fixed queries.
        if (_cursorIndexOfWishListPriority != -1) {
          final int _tmpWishListPriority;
          _tmpWishListPriority = cursor.getInt(_cursorIndexOfWishListPriority);
          _item.setWishListPriority(_tmpWishListPriority);
        }
        if (_cursorIndexOfPrivateData != -1) {
          final boolean _tmpPrivateData;
          final int _tmp_9;
          _tmp_9 = cursor.getInt(_cursorIndexOfPrivateData);
          _tmpPrivateData = _tmp_9 != 0;
          _item.setPrivateData(_tmpPrivateData);
        }
        // Quantity, price, currency and date fields come back as text, exactly as they were
        // stored.
        if (_cursorIndexOfQuantity != -1) {
          final String _tmpQuantity;
          _tmpQuantity  = cursor.getString(_cursorIndexOfQuantity);
          _item.setQuantity(_tmpQuantity);
        }
        if (_cursorIndexOfPricePaid != -1) {
          final String _tmpPricePaid;
          _tmpPricePaid  = cursor.getString(_cursorIndexOfPricePaid);
          _item.setPricePaid(_tmpPricePaid);
        }
        if (_cursorIndexOfPriceCurrent != -1) {
          final String _tmpPriceCurrent;
          _tmpPriceCurrent  = cursor.getString(_cursorIndexOfPriceCurrent);
          _item.setPriceCurrent(_tmpPriceCurrent);
        }
        if (_cursorIndexOfLocation != -1) {
          final String _tmpLocation;
          _tmpLocation  = cursor.getString(_cursorIndexOfLocation);
          _item.setLocation(_tmpLocation);
        }
        if (_cursorIndexOfPcCurrency != -1) {
          final String _tmpPcCurrency;
          _tmpPcCurrency  = cursor.getString(_cursorIndexOfPcCurrency);
          _item.setPcCurrency(_tmpPcCurrency);
        }
        if (_cursorIndexOfPpCurrency != -1) {
          final String _tmpPpCurrency;
          _tmpPpCurrency  = cursor.getString(_cursorIndexOfPpCurrency);
          _item.setPpCurrency(_tmpPpCurrency);
        }
        if (_cursorIndexOfAdquiredFrom != -1) {
          final String _tmpAdquiredFrom;
          _tmpAdquiredFrom  = cursor.getString(_cursorIndexOfAdquiredFrom);
          _item.setAdquiredFrom(_tmpAdquiredFrom);
        }
        if (_cursorIndexOfAdquisitionDate != -1) {
          final String _tmpAdquisitionDate;
          _tmpAdquisitionDate  = cursor.getString(_cursorIndexOfAdquisitionDate);
          _item.setAdquisitionDate(_tmpAdquisitionDate);
        }
        if (_cursorIndexOfPrivateComment != -1) {
          final String _tmpPrivateComment;
          _tmpPrivateComment  = cursor.getString(_cursorIndexOfPrivateComment);
          _item.setPrivateComment(_tmpPrivateComment);
        }
        // ranks is the last column mapped; the converter covers the same 37 columns as the insert
        // statement.
        if (_cursorIndexOfRanks != -1) {
          final String _tmpRanks;
          _tmpRanks  = cursor.getString(_cursorIndexOfRanks);
          _item.setRanks(_tmpRanks);
        }
        // A new entity is returned for each call; this method never moves the cursor, so the
        // caller's moveToNext loop decides which row is read.
        return _item;
      }
}
