/*
 * Stores and queries board-game plays through Room: each method binds its arguments to a fixed SQL
 * statement, runs it against the shared RoomDatabase and maps cursor rows into PlayEntity,
 * PlaysByGameResult or PlaysSearch objects. Writes go through insert and delete statements built
 * once in the constructor and reused, and each write call is wrapped in its own transaction. Reads
 * that return PlaysByGameResult walk the PLAY cursor twice. The first pass gathers play ids, the
 * private relationship loader fills one player list per id from the PLAYER table, and the second
 * pass pairs each play with its list. The grouped search and chart queries instead total plays per
 * game, year, month or day inside SQL.
 */
package com.calrovik.mybgg.database.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrovik.mybgg.database.converters.DateConverter;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.entities.PlaysSearch;
import com.calrovik.mybgg.database.results.PlaysByGameResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one RoomDatabase handle plus the prebuilt write statements; every read looks up the column
 * names quoted in its SQL, and the getColumnIndexOrThrow calls fail at read time, not at
 * construction, if a fixed query lacks one.
 */
@SuppressWarnings("unchecked")
public final class PlayDao_Impl implements PlayDao {
  /**
   * Database that every statement and query runs against; the adapters below are bound to it, so
   * its transactions cover their writes.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert for plays; its column list and the bind indices inside it must stay in the
   * same order.
   */
  private final EntityInsertionAdapter<PlayEntity> __insertionAdapterOfPlayEntity;

  /**
   * Deletes collection rows keyed by user alias and collection id; only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter<CollectionGameEntity> __deletionAdapterOfCollectionGameEntity;

  /**
   * Compiled once and lent out by acquire and release; if release is skipped, later acquires can't
   * reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every write statement up front; each createQuery string is read only when its statement
   * is first used.
   */
  public PlayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that clashes with a stored row on a unique or primary key
    // removes that row and writes the new one, so inserting the same play again updates it instead
    // of failing.
    this.__insertionAdapterOfPlayEntity = new EntityInsertionAdapter<PlayEntity>(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders map one-to-one onto the sixteen listed columns; bind must fill
        // indices 1 to 16 in exactly this order, including the two aggregate-named columns at the
        // end.
        return "INSERT OR REPLACE INTO `PLAY` (`idPlay`,`username`,`date`,`quantity`,`length`,`incomplete`,`nowinstats`,`location`,`name`,`comment`,`idGame`,`day`,`month`,`year`,`SUM(quantity)`,`MAX(date)`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayEntity value) {
        // Primitive fields bind directly; each nullable string is checked first and bound as SQL
        // NULL, because bindString is not given a Java null.
        stmt.bindLong(1, value.getIdPlay());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        // The date goes through DateConverter to a Long; a null result is stored as NULL, so the
        // readers can pass null back to fromTimestamp.
        final Long _tmp = DateConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getQuantity());
        stmt.bindLong(5, value.getLength());
        // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
        final int _tmp_1 = value.isIncomplete() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2 = value.isNowinstats() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.getLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocation());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        if (value.getComment() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getComment());
        }
        stmt.bindLong(11, value.getIdGame());
        stmt.bindLong(12, value.getDay());
        stmt.bindLong(13, value.getMonth());
        stmt.bindLong(14, value.getYear());
        // Slot 15 takes totalPlays and slot 16 takes maxDate, so a PlayEntity's aggregate fields
        // round-trip through the columns named SUM(quantity) and MAX(date).
        stmt.bindLong(15, value.getTotalPlays());
        if (value.getMaxDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMaxDate());
        }
      }
    };
    // Matches on both aliasUser and collId; a game whose alias is null binds NULL, and because
    // NULL = NULL is not true in SQL, such a game deletes no row.
    this.__deletionAdapterOfCollectionGameEntity = new EntityDeletionOrUpdateAdapter<CollectionGameEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `COLLECTION_GAME` WHERE `aliasUser` = ? AND `collId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionGameEntity value) {
        if (value.getAliasUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAliasUser());
        }
        // collId is bound as a long in slot 2, after the alias, matching the order of the WHERE
        // clause.
        stmt.bindLong(2, value.getCollId());
      }
    };
    // Delete-by-key statement with one placeholder, bound on each call in deleteById.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PLAY WHERE idPlay = ?";
        return _query;
      }
    };
    // Removes every play of one user; the username is bound on each call in deleteAllFromUser.
    this.__preparedStmtOfDeleteAllFromUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PLAY WHERE username = ?";
        return _query;
      }
    };
    // Has no placeholders, so the same compiled statement serves every deleteAll call unchanged.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PLAY";
        return _query;
      }
    };
  }

  /**
   * Writes all the given plays in one transaction, so a failure partway leaves none of them
   * stored; an empty array commits an empty transaction.
   */
  @Override
  public void insertAll(final PlayEntity... plays) {
    // Room's guard against running this blocking method inside a suspending transaction; it throws
    // rather than continue.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayEntity.insert(plays);
      // Marked successful only after every row is inserted; if insert throws, endTransaction in
      // the finally block rolls the whole batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes one collection entry inside a transaction; the row count from handle is discarded, so
   * a missing entry passes silently.
   */
  @Override
  public void delete(final CollectionGameEntity game) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCollectionGameEntity.handle(game);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deleting an unknown id changes nothing and raises nothing, because the affected-row count is
   * ignored.
   */
  @Override
  public void deleteById(final long idPlay) {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed and bound before the transaction opens, and it is not returned for
    // reuse until after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idPlay);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs even when the delete throws, so a failure does not keep the borrowed statement out of
      // reuse.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * A null username binds NULL, and username = NULL matches no row, so that call deletes nothing.
   */
  @Override
  public void deleteAllFromUser(final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromUser.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    // Binding happens outside the transaction; only the execution is committed or rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromUser.release(_stmt);
    }
  }

  /**
   * Clears every row of PLAY with one unfiltered delete inside a transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns one user's plays whose nowinstats column is stored as 0, newest date first, each
   * paired with its list of players.
   */
  @Override
  public List<PlaysByGameResult> getPlaysForStatisticsByUser(final String username) {
    // nowinstats == 0 selects plays saved with the flag false, since bind writes booleans as 1 or
    // 0; ORDER BY date DESC compares the stored numeric dates.
    final String _sql = "SELECT * FROM PLAY WHERE username = ? AND nowinstats == 0 ORDER BY date DESC";
    // The 1 is the placeholder count and must match the number of ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    // The play query and the player lookup run in one transaction so both read the same database
    // state; otherwise a write between them could attach players to a play list that has since
    // changed.
    __db.beginTransaction();
    try {
      // The true flag lets the library copy the cursor into memory when it is large, which matters
      // here because the rows are walked twice with a rewind in between.
      final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, true, null);
      try {
        // Column positions are looked up once by name before any row is read;
        // getColumnIndexOrThrow fails at once if the result lacks one.
        final int _cursorIndexOfIdPlay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idPlay");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "username");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "date");
        final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "quantity");
        final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "length");
        final int _cursorIndexOfIncomplete = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "incomplete");
        final int _cursorIndexOfNowinstats = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "nowinstats");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "location");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "comment");
        final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
        final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
        final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
        final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
        final int _cursorIndexOfSUMQuantity = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "SUM(quantity)");
        final int _cursorIndexOfMAXDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "MAX(date)");
        // Maps each play id to the list its players will be added to; a sparse array holds long
        // keys without boxing and keeps each id only once.
        final LongSparseArray<ArrayList<PlayerEntity>> _collectionPlayer = new LongSparseArray<ArrayList<PlayerEntity>>();
        // First pass only collects keys. A row with a NULL idPlay gets no entry and later receives
        // an empty players list.
        while (_cursorIndexDetector.moveToNext()) {
          if (!_cursorIndexDetector.isNull(_cursorIndexOfIdPlay)) {
            final long _tmpKey = _cursorIndexDetector.getLong(_cursorIndexOfIdPlay);
            // The get-then-put keeps duplicates to one list: two rows with idPlay 7 share the same
            // list.
            ArrayList<PlayerEntity> _tmpRelation = _collectionPlayer.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<PlayerEntity>();
              _collectionPlayer.put(_tmpKey, _tmpRelation);
            }
          }
        }
        // Rewinds to before the first row so the second moveToNext loop starts again at row 0;
        // without it that loop would see no rows.
        _cursorIndexDetector.moveToPosition(-1);
        // Fills the lists in place; the map's values are the same list objects the second pass
        // reads back.
        __fetchRelationshipPLAYERAscomCalrovikMybggDatabaseEntitiesPlayerEntity(_collectionPlayer);
        // Sized to the row count so adding every play never makes the list grow.
        final List<PlaysByGameResult> _result = new ArrayList<PlaysByGameResult>(_cursorIndexDetector.getCount());
        while(_cursorIndexDetector.moveToNext()) {
          final PlaysByGameResult _item;
          final PlayEntity _tmpPlayInfo;
          // PlayInfo stays null only when all sixteen columns are NULL in this row; any single
          // non-null value builds a full PlayEntity, with the remaining columns read through
          // getInt, getLong and getString as they are.
          if (! (_cursorIndexDetector.isNull(_cursorIndexOfIdPlay) && _cursorIndexDetector.isNull(_cursorIndexOfUsername) && _cursorIndexDetector.isNull(_cursorIndexOfDate) && _cursorIndexDetector.isNull(_cursorIndexOfQuantity) && _cursorIndexDetector.isNull(_cursorIndexOfLength) && _cursorIndexDetector.isNull(_cursorIndexOfIncomplete) && _cursorIndexDetector.isNull(_cursorIndexOfNowinstats) && _cursorIndexDetector.isNull(_cursorIndexOfLocation) && _cursorIndexDetector.isNull(_cursorIndexOfName) && _cursorIndexDetector.isNull(_cursorIndexOfComment) && _cursorIndexDetector.isNull(_cursorIndexOfIdGame) && _cursorIndexDetector.isNull(_cursorIndexOfDay) && _cursorIndexDetector.isNull(_cursorIndexOfMonth) && _cursorIndexDetector.isNull(_cursorIndexOfYear) && _cursorIndexDetector.isNull(_cursorIndexOfSUMQuantity) && _cursorIndexDetector.isNull(_cursorIndexOfMAXDate))) {
            _tmpPlayInfo = new PlayEntity();
            _tmpPlayInfo.setIdPlay(_cursorIndexDetector.getLong(_cursorIndexOfIdPlay));
            _tmpPlayInfo.setUsername(_cursorIndexDetector.getString(_cursorIndexOfUsername));
            final Long _tmp;
            // date is the only column checked for NULL before reading, so a missing date reaches
            // fromTimestamp as null rather than as a number.
            if (_cursorIndexDetector.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursorIndexDetector.getLong(_cursorIndexOfDate);
            }
            _tmpPlayInfo.setDate(DateConverter.fromTimestamp(_tmp));
            _tmpPlayInfo.setQuantity(_cursorIndexDetector.getInt(_cursorIndexOfQuantity));
            _tmpPlayInfo.setLength(_cursorIndexDetector.getLong(_cursorIndexOfLength));
            final boolean _tmp_1;
            final int _tmp_2;
            // Any nonzero stored value reads as true; 1 or 2 both give incomplete = true.
            _tmp_2 = _cursorIndexDetector.getInt(_cursorIndexOfIncomplete);
            _tmp_1 = _tmp_2 != 0;
            _tmpPlayInfo.setIncomplete(_tmp_1);
            final boolean _tmp_3;
            final int _tmp_4;
            _tmp_4 = _cursorIndexDetector.getInt(_cursorIndexOfNowinstats);
            _tmp_3 = _tmp_4 != 0;
            _tmpPlayInfo.setNowinstats(_tmp_3);
            _tmpPlayInfo.setLocation(_cursorIndexDetector.getString(_cursorIndexOfLocation));
            _tmpPlayInfo.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
            _tmpPlayInfo.setComment(_cursorIndexDetector.getString(_cursorIndexOfComment));
            _tmpPlayInfo.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
            _tmpPlayInfo.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
            _tmpPlayInfo.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
            _tmpPlayInfo.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
            // The SUM(quantity) and MAX(date) columns fill totalPlays and maxDate, the same fields
            // insert wrote them from.
            _tmpPlayInfo.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfSUMQuantity));
            _tmpPlayInfo.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMAXDate));
          }  else  {
            _tmpPlayInfo = null;
          }
          final ArrayList<PlayerEntity> _tmpPlayersCollection;
          // Looks up the list filled for this idPlay; a row without an idPlay gets no list here.
          if (! _cursorIndexDetector.isNull(_cursorIndexOfIdPlay)) {
            final long _tmpKey_1 = _cursorIndexDetector.getLong(_cursorIndexOfIdPlay);
            _tmpPlayersCollection = _collectionPlayer.get(_tmpKey_1);
          }  else  {
            _tmpPlayersCollection = null;
          }
          ArrayList<PlayerEntity> _tmpPlayers = _tmpPlayersCollection;
          // Guarantees a non-null players list, so callers can iterate it without a null check
          // even for plays with no PLAYER rows.
          if (_tmpPlayers == null) {
            _tmpPlayers = new ArrayList<PlayerEntity>();
          }
          _item = new PlaysByGameResult();
          _item.setPlayInfo(_tmpPlayInfo);
          _item.setPlayers(_tmpPlayers);
          _result.add(_item);
        }
        // Committed only after the whole list is built; if mapping throws, endTransaction runs
        // without this mark, and since only reads ran, no data changes.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closes the cursor and returns the query object to Room's pool before endTransaction runs
        // in the outer finally block.
        _cursorIndexDetector.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads a single play with its players, or returns null when no row has this idPlay.
   */
  @Override
  public PlaysByGameResult getPlayById(final long idPlay) {
    final String _sql = "SELECT * FROM PLAY WHERE idPlay = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPlay);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same two-pass read as the statistics query, inside its own transaction so the player
      // lookup sees the same state.
      final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfIdPlay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idPlay");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "username");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "date");
        final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "quantity");
        final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "length");
        final int _cursorIndexOfIncomplete = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "incomplete");
        final int _cursorIndexOfNowinstats = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "nowinstats");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "location");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "comment");
        final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
        final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
        final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
        final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
        final int _cursorIndexOfSUMQuantity = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "SUM(quantity)");
        final int _cursorIndexOfMAXDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "MAX(date)");
        final LongSparseArray<ArrayList<PlayerEntity>> _collectionPlayer = new LongSparseArray<ArrayList<PlayerEntity>>();
        // The key-gathering pass walks the whole cursor, so players are fetched for every matching
        // row even though only the first row is returned.
        while (_cursorIndexDetector.moveToNext()) {
          if (!_cursorIndexDetector.isNull(_cursorIndexOfIdPlay)) {
            final long _tmpKey = _cursorIndexDetector.getLong(_cursorIndexOfIdPlay);
            ArrayList<PlayerEntity> _tmpRelation = _collectionPlayer.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<PlayerEntity>();
              _collectionPlayer.put(_tmpKey, _tmpRelation);
            }
          }
        }
        _cursorIndexDetector.moveToPosition(-1);
        __fetchRelationshipPLAYERAscomCalrovikMybggDatabaseEntitiesPlayerEntity(_collectionPlayer);
        final PlaysByGameResult _result;
        // moveToFirst both rewinds after the first pass and detects an empty result; false means
        // no play has this id.
        if (_cursorIndexDetector.moveToFirst()) {
          final PlayEntity _tmpPlayInfo;
          // Same rule as the list query: PlayInfo is null only if every column of this row is
          // NULL.
          if (! (_cursorIndexDetector.isNull(_cursorIndexOfIdPlay) && _cursorIndexDetector.isNull(_cursorIndexOfUsername) && _cursorIndexDetector.isNull(_cursorIndexOfDate) && _cursorIndexDetector.isNull(_cursorIndexOfQuantity) && _cursorIndexDetector.isNull(_cursorIndexOfLength) && _cursorIndexDetector.isNull(_cursorIndexOfIncomplete) && _cursorIndexDetector.isNull(_cursorIndexOfNowinstats) && _cursorIndexDetector.isNull(_cursorIndexOfLocation) && _cursorIndexDetector.isNull(_cursorIndexOfName) && _cursorIndexDetector.isNull(_cursorIndexOfComment) && _cursorIndexDetector.isNull(_cursorIndexOfIdGame) && _cursorIndexDetector.isNull(_cursorIndexOfDay) && _cursorIndexDetector.isNull(_cursorIndexOfMonth) && _cursorIndexDetector.isNull(_cursorIndexOfYear) && _cursorIndexDetector.isNull(_cursorIndexOfSUMQuantity) && _cursorIndexDetector.isNull(_cursorIndexOfMAXDate))) {
            _tmpPlayInfo = new PlayEntity();
            _tmpPlayInfo.setIdPlay(_cursorIndexDetector.getLong(_cursorIndexOfIdPlay));
            _tmpPlayInfo.setUsername(_cursorIndexDetector.getString(_cursorIndexOfUsername));
            final Long _tmp;
            if (_cursorIndexDetector.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursorIndexDetector.getLong(_cursorIndexOfDate);
            }
            _tmpPlayInfo.setDate(DateConverter.fromTimestamp(_tmp));
            _tmpPlayInfo.setQuantity(_cursorIndexDetector.getInt(_cursorIndexOfQuantity));
            _tmpPlayInfo.setLength(_cursorIndexDetector.getLong(_cursorIndexOfLength));
            final boolean _tmp_1;
            final int _tmp_2;
            _tmp_2 = _cursorIndexDetector.getInt(_cursorIndexOfIncomplete);
            _tmp_1 = _tmp_2 != 0;
            _tmpPlayInfo.setIncomplete(_tmp_1);
            final boolean _tmp_3;
            final int _tmp_4;
            _tmp_4 = _cursorIndexDetector.getInt(_cursorIndexOfNowinstats);
            _tmp_3 = _tmp_4 != 0;
            _tmpPlayInfo.setNowinstats(_tmp_3);
            _tmpPlayInfo.setLocation(_cursorIndexDetector.getString(_cursorIndexOfLocation));
            _tmpPlayInfo.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
            _tmpPlayInfo.setComment(_cursorIndexDetector.getString(_cursorIndexOfComment));
            _tmpPlayInfo.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
            _tmpPlayInfo.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
            _tmpPlayInfo.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
            _tmpPlayInfo.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
            _tmpPlayInfo.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfSUMQuantity));
            _tmpPlayInfo.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMAXDate));
          }  else  {
            _tmpPlayInfo = null;
          }
          final ArrayList<PlayerEntity> _tmpPlayersCollection;
          if (! _cursorIndexDetector.isNull(_cursorIndexOfIdPlay)) {
            final long _tmpKey_1 = _cursorIndexDetector.getLong(_cursorIndexOfIdPlay);
            _tmpPlayersCollection = _collectionPlayer.get(_tmpKey_1);
          }  else  {
            _tmpPlayersCollection = null;
          }
          // A play with no PLAYER rows still gets an empty list, never null.
          ArrayList<PlayerEntity> _tmpPlayers = _tmpPlayersCollection;
          if (_tmpPlayers == null) {
            _tmpPlayers = new ArrayList<PlayerEntity>();
          }
          _result = new PlaysByGameResult();
          _result.setPlayInfo(_tmpPlayInfo);
          _result.setPlayers(_tmpPlayers);
        } else {
          // No matching row gives null, not an empty result object, so callers must check the
          // return value.
          _result = null;
        }
        // The empty case also commits, so a missing id is not treated as an error.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursorIndexDetector.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one user's plays of one game as bare PlayEntity rows, newest first, without players;
   * only one query runs, so no explicit transaction is opened.
   */
  @Override
  public List<PlayEntity> getPlaysByGameAndUser(final long idGame, final String username) {
    final String _sql = "SELECT * FROM PLAY WHERE username = ? AND idGame = ? ORDER BY date DESC";
    // Two placeholders: username is bound at 1 and idGame at 2, the order they appear in the SQL,
    // not the order of the method's parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, idGame);
    __db.assertNotSuspendingTransaction();
    // false because the cursor is read once from front to back, so no copy is requested.
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdPlay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idPlay");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "username");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "date");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "quantity");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "length");
      final int _cursorIndexOfIncomplete = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "incomplete");
      final int _cursorIndexOfNowinstats = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "nowinstats");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "location");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "comment");
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final int _cursorIndexOfSUMQuantity = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "SUM(quantity)");
      final int _cursorIndexOfMAXDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "MAX(date)");
      final List<PlayEntity> _result = new ArrayList<PlayEntity>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlayEntity _item;
        // Unlike the PlaysByGameResult readers, every row becomes a PlayEntity; there is no
        // all-NULL check here.
        _item = new PlayEntity();
        _item.setIdPlay(_cursorIndexDetector.getLong(_cursorIndexOfIdPlay));
        _item.setUsername(_cursorIndexDetector.getString(_cursorIndexOfUsername));
        final Long _tmp;
        if (_cursorIndexDetector.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursorIndexDetector.getLong(_cursorIndexOfDate);
        }
        _item.setDate(DateConverter.fromTimestamp(_tmp));
        _item.setQuantity(_cursorIndexDetector.getInt(_cursorIndexOfQuantity));
        _item.setLength(_cursorIndexDetector.getLong(_cursorIndexOfLength));
        final boolean _tmp_1;
        final int _tmp_2;
        _tmp_2 = _cursorIndexDetector.getInt(_cursorIndexOfIncomplete);
        _tmp_1 = _tmp_2 != 0;
        _item.setIncomplete(_tmp_1);
        final boolean _tmp_3;
        final int _tmp_4;
        _tmp_4 = _cursorIndexDetector.getInt(_cursorIndexOfNowinstats);
        _tmp_3 = _tmp_4 != 0;
        _item.setNowinstats(_tmp_3);
        _item.setLocation(_cursorIndexDetector.getString(_cursorIndexOfLocation));
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setComment(_cursorIndexDetector.getString(_cursorIndexOfComment));
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfSUMQuantity));
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMAXDate));
        _result.add(_item);
      }
      // An unknown game or user gives an empty list, never null.
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Adds up the quantity column over one user's plays of one game, so two plays with quantity 2
   * and 3 give 5, not a play count of 2.
   */
  @Override
  public int getNumberPlaysByGameAndUser(final long idGame, final String username) {
    final String _sql = "SELECT SUM(quantity) FROM PLAY WHERE username = ? AND idGame = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, idGame);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY returns one row even when nothing matches; the sum in that
      // row is then SQL NULL. The 0 branch applies only to a cursor with no rows.
      if (_cursorIndexDetector.moveToFirst()) {
        // Column 0 is the only selected column, the SUM.
        _result = _cursorIndexDetector.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Summarises one user's plays per game: one row per idGame holding the summed quantity and the
   * latest date, sorted by the order key.
   */
  @Override
  public List<PlaysSearch> getSearchPlaysByUser(final String username, final String order) {
    // Each ORDER BY term is a CASE with its own placeholder, and a term whose key does not match
    // yields NULL for every row, so it does not affect the sort. With order = 'PLAYS_DESC' only
    // the third term sorts, by totalPlays descending. An unrecognised or null key matches no term,
    // so the row order is left to SQLite.
    final String _sql = "SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = ? GROUP BY idGame ORDER BY CASE WHEN ? = 'ALPHABETICAL' THEN name END ASC,CASE WHEN ? = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN ? = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN ? = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN ? = 'DATE_DESC' THEN MAX(date) END DESC";
    // Six placeholders: the username, then the order key once for each of the five CASE terms.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    // The same order string is bound in slots 2 through 6, one copy for each CASE comparison.
    _argIndex = 2;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 3;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 4;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 5;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 6;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups use the aliases from the SELECT, so renaming an alias in the SQL breaks the
      // mapping here.
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      final int _cursorIndexOfTotalPlays = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "totalPlays");
      final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "maxDate");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final List<PlaysSearch> _result = new ArrayList<PlaysSearch>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysSearch _item;
        _item = new PlaysSearch();
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        // name is not aggregated or grouped, so SQLite takes it from one of the group's rows.
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfTotalPlays));
        // maxDate is the MAX of the numeric date column, read back with getString, so it holds
        // that stored number as text rather than a formatted date.
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMaxDate));
        // Year, month and day are separate maxima, so they can come from different plays: plays
        // dated 2020-12-01 and 2021-01-15 report year 2021, month 12 and day 15.
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        _result.add(_item);
      }
      // A user with no plays gets an empty list.
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Same per-game summary limited to one stored year value; the order key moves to slots 3 through
   * 7 because year takes slot 2.
   */
  @Override
  public List<PlaysSearch> getSearchPlaysByUser(final String username, final int year,
      final String order) {
    final String _sql = "SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = ? AND year = ? GROUP BY idGame ORDER BY CASE WHEN ? = 'ALPHABETICAL' THEN name END ASC,CASE WHEN ? = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN ? = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN ? = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN ? = 'DATE_DESC' THEN MAX(date) END DESC";
    // Seven placeholders: username, year, then the order key five times; this count must equal the
    // number of ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    // year is compared against the stored column exactly; a year with no plays gives an empty
    // list.
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 4;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 5;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 6;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 7;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      final int _cursorIndexOfTotalPlays = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "totalPlays");
      final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "maxDate");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final List<PlaysSearch> _result = new ArrayList<PlaysSearch>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysSearch _item;
        _item = new PlaysSearch();
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfTotalPlays));
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMaxDate));
        // Because every grouped row has the filtered year, MAX(year) equals the requested year;
        // month and day are still independent maxima.
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Per-game summary for one year and month; the order key fills slots 4 through 8.
   */
  @Override
  public List<PlaysSearch> getSearchPlaysByUser(final String username, final int year,
      final int month, final String order) {
    final String _sql = "SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = ? AND year = ? AND month = ? GROUP BY idGame ORDER BY CASE WHEN ? = 'ALPHABETICAL' THEN name END ASC,CASE WHEN ? = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN ? = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN ? = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN ? = 'DATE_DESC' THEN MAX(date) END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    // month is compared with the stored value as it is, so it must use the same numbering the
    // stored rows were written with.
    _statement.bindLong(_argIndex, month);
    _argIndex = 4;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 5;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 6;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 7;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 8;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      final int _cursorIndexOfTotalPlays = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "totalPlays");
      final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "maxDate");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final List<PlaysSearch> _result = new ArrayList<PlaysSearch>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysSearch _item;
        _item = new PlaysSearch();
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfTotalPlays));
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMaxDate));
        // Year and month are fixed by the filter, so only the day comes from a group maximum;
        // plays on days 3 and 17 report day 17.
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Per-game summary for a single year, month and day; with all three fixed, the date fields
   * repeat the filter and only totalPlays and maxDate differ between games.
   */
  @Override
  public List<PlaysSearch> getSearchPlaysByUser(final String username, final int year, final int month,
      final int day, final String order) {
    final String _sql = "SELECT idGame, name, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = ? AND year = ? AND month = ? AND day = ? GROUP BY idGame ORDER BY CASE WHEN ? = 'ALPHABETICAL' THEN name END ASC,CASE WHEN ? = 'PLAYS_ASC' THEN totalPlays END ASC,CASE WHEN ? = 'PLAYS_DESC' THEN totalPlays END DESC, CASE WHEN ? = 'DATE_ASC' THEN MAX(date) END ASC, CASE WHEN ? = 'DATE_DESC' THEN MAX(date) END DESC";
    // Nine placeholders: the four filter values, then five copies of the order key in slots 5 to
    // 9.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    _statement.bindLong(_argIndex, month);
    _argIndex = 4;
    _statement.bindLong(_argIndex, day);
    _argIndex = 5;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 6;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 7;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 8;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    _argIndex = 9;
    if (order == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, order);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      final int _cursorIndexOfTotalPlays = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "totalPlays");
      final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "maxDate");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final List<PlaysSearch> _result = new ArrayList<PlaysSearch>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysSearch _item;
        _item = new PlaysSearch();
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfTotalPlays));
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMaxDate));
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        _result.add(_item);
      }
      // Games not played that day are absent from the list rather than listed with zero plays.
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Totals one user's plays per year for charting, oldest year first.
   */
  @Override
  public List<PlaysSearch> getSearchPlaysByUserForChart(final String username) {
    // GROUP BY year gives one row per year, and year > 1970 drops rows whose year is 1970 or
    // lower, such as year 0. idGame is neither grouped nor aggregated, so its value comes from one
    // of that year's plays; MAX(name) is the greatest game name in the year by text comparison.
    final String _sql = "SELECT idGame, MAX(name) as name, year, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(month) as month, MAX(day) as day FROM PLAY WHERE username = ? AND year > 1970 GROUP BY year ORDER BY year asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      // Columns are found by name, so their order in the SELECT does not have to match these
      // lookups.
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final int _cursorIndexOfTotalPlays = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "totalPlays");
      final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "maxDate");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final List<PlaysSearch> _result = new ArrayList<PlaysSearch>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysSearch _item;
        _item = new PlaysSearch();
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        // totalPlays is the year's summed quantity; three plays with quantities 1, 1 and 2 in one
        // year give 4.
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfTotalPlays));
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMaxDate));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        _result.add(_item);
      }
      // Years with no plays have no row; the list is not gap-filled.
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Totals one year's plays per month, in ascending month order.
   */
  @Override
  public List<PlaysSearch> getSearchPlaysByUserForChart(final String username, final int year) {
    // GROUP BY month returns only months that have plays; MAX(year) equals the filtered year, and
    // MAX(day) is the latest day seen in each month.
    final String _sql = "SELECT idGame, MAX(name) as name, month, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(year) as year, MAX(day) as day FROM PLAY WHERE username = ? AND year = ? GROUP BY month ORDER BY month asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfTotalPlays = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "totalPlays");
      final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "maxDate");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final List<PlaysSearch> _result = new ArrayList<PlaysSearch>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysSearch _item;
        _item = new PlaysSearch();
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        // Each row's totalPlays is that month's summed quantity, not a count of play rows.
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfTotalPlays));
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMaxDate));
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Totals one month's plays per day, in ascending day order.
   */
  @Override
  public List<PlaysSearch> getSearchPlaysByUserForChart(final String username, final int year,
      final int month) {
    // Three placeholders: username, year and month. GROUP BY day yields one row per day with
    // plays, so plays on the 2nd and the 9th give two rows.
    final String _sql = "SELECT idGame, MAX(name) as name, day, SUM(quantity) as totalPlays, MAX(date) as maxDate, MAX(month) as month, MAX(year) as year FROM PLAY WHERE username = ? AND year = ? AND month = ? GROUP BY day ORDER BY day asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    _argIndex = 3;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndexDetector = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "name");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "day");
      final int _cursorIndexOfTotalPlays = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "totalPlays");
      final int _cursorIndexOfMaxDate = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "maxDate");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "month");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetector, "year");
      final List<PlaysSearch> _result = new ArrayList<PlaysSearch>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysSearch _item;
        _item = new PlaysSearch();
        _item.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
        _item.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
        _item.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
        // The day's summed quantity; a single play recorded with quantity 3 counts as 3.
        _item.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfTotalPlays));
        _item.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMaxDate));
        _item.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
        _item.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursorIndexDetector.close();
      _statement.release();
    }
  }

  /**
   * Runs a query built by the caller and maps whichever PLAY columns it returns into
   * PlaysByGameResult with players; the caller owns the query object, so only the cursor is closed
   * here.
   */
  @Override
  public List<PlaysByGameResult> getSearchPlaysByQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // No explicit transaction is opened here; the player lookup runs as a separate query after
    // this cursor is opened.
    final Cursor _cursorIndexDetector = DBUtil.query(__db, query, true, null);
    try {
      // getColumnIndex returns -1 for a column the query did not select, so any subset of these
      // column names can be mapped and a missing column does not throw.
      final int _cursorIndexOfIdPlay = CursorUtil.getColumnIndex(_cursorIndexDetector, "idPlay");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndex(_cursorIndexDetector, "username");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursorIndexDetector, "date");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndex(_cursorIndexDetector, "quantity");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndex(_cursorIndexDetector, "length");
      final int _cursorIndexOfIncomplete = CursorUtil.getColumnIndex(_cursorIndexDetector, "incomplete");
      final int _cursorIndexOfNowinstats = CursorUtil.getColumnIndex(_cursorIndexDetector, "nowinstats");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(_cursorIndexDetector, "location");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursorIndexDetector, "name");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndex(_cursorIndexDetector, "comment");
      final int _cursorIndexOfIdGame = CursorUtil.getColumnIndex(_cursorIndexDetector, "idGame");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndex(_cursorIndexDetector, "day");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndex(_cursorIndexDetector, "month");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndex(_cursorIndexDetector, "year");
      final int _cursorIndexOfSUMQuantity = CursorUtil.getColumnIndex(_cursorIndexDetector, "SUM(quantity)");
      final int _cursorIndexOfMAXDate = CursorUtil.getColumnIndex(_cursorIndexDetector, "MAX(date)");
      final LongSparseArray<ArrayList<PlayerEntity>> _collectionPlayer = new LongSparseArray<ArrayList<PlayerEntity>>();
      // Same key-gathering first pass as the fixed queries: one list per distinct idPlay.
      while (_cursorIndexDetector.moveToNext()) {
        if (!_cursorIndexDetector.isNull(_cursorIndexOfIdPlay)) {
          final long _tmpKey = _cursorIndexDetector.getLong(_cursorIndexOfIdPlay);
          ArrayList<PlayerEntity> _tmpRelation = _collectionPlayer.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<PlayerEntity>();
            _collectionPlayer.put(_tmpKey, _tmpRelation);
          }
        }
      }
      // Rewinds so the mapping loop below starts from the first row again.
      _cursorIndexDetector.moveToPosition(-1);
      __fetchRelationshipPLAYERAscomCalrovikMybggDatabaseEntitiesPlayerEntity(_collectionPlayer);
      final List<PlaysByGameResult> _result = new ArrayList<PlaysByGameResult>(_cursorIndexDetector.getCount());
      while(_cursorIndexDetector.moveToNext()) {
        final PlaysByGameResult _item;
        final PlayEntity _tmpPlayInfo;
        // A column the query did not return counts as NULL here, so PlayInfo is null only when
        // every column that is present is NULL in this row.
        if (! ((_cursorIndexOfIdPlay == -1 || _cursorIndexDetector.isNull(_cursorIndexOfIdPlay)) && (_cursorIndexOfUsername == -1 || _cursorIndexDetector.isNull(_cursorIndexOfUsername)) && (_cursorIndexOfDate == -1 || _cursorIndexDetector.isNull(_cursorIndexOfDate)) && (_cursorIndexOfQuantity == -1 || _cursorIndexDetector.isNull(_cursorIndexOfQuantity)) && (_cursorIndexOfLength == -1 || _cursorIndexDetector.isNull(_cursorIndexOfLength)) && (_cursorIndexOfIncomplete == -1 || _cursorIndexDetector.isNull(_cursorIndexOfIncomplete)) && (_cursorIndexOfNowinstats == -1 || _cursorIndexDetector.isNull(_cursorIndexOfNowinstats)) && (_cursorIndexOfLocation == -1 || _cursorIndexDetector.isNull(_cursorIndexOfLocation)) && (_cursorIndexOfName == -1 || _cursorIndexDetector.isNull(_cursorIndexOfName)) && (_cursorIndexOfComment == -1 || _cursorIndexDetector.isNull(_cursorIndexOfComment)) && (_cursorIndexOfIdGame == -1 || _cursorIndexDetector.isNull(_cursorIndexOfIdGame)) && (_cursorIndexOfDay == -1 || _cursorIndexDetector.isNull(_cursorIndexOfDay)) && (_cursorIndexOfMonth == -1 || _cursorIndexDetector.isNull(_cursorIndexOfMonth)) && (_cursorIndexOfYear == -1 || _cursorIndexDetector.isNull(_cursorIndexOfYear)) && (_cursorIndexOfSUMQuantity == -1 || _cursorIndexDetector.isNull(_cursorIndexOfSUMQuantity)) && (_cursorIndexOfMAXDate == -1 || _cursorIndexDetector.isNull(_cursorIndexOfMAXDate)))) {
          _tmpPlayInfo = new PlayEntity();
          // Fields whose column is absent are skipped and keep whatever value a new PlayEntity
          // starts with.
          if (_cursorIndexOfIdPlay != -1) {
            _tmpPlayInfo.setIdPlay(_cursorIndexDetector.getLong(_cursorIndexOfIdPlay));
          }
          if (_cursorIndexOfUsername != -1) {
            _tmpPlayInfo.setUsername(_cursorIndexDetector.getString(_cursorIndexOfUsername));
          }
          if (_cursorIndexOfDate != -1) {
            final Long _tmp;
            if (_cursorIndexDetector.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursorIndexDetector.getLong(_cursorIndexOfDate);
            }
            // Only reached when a date column was selected; a NULL date still passes null to
            // fromTimestamp.
            _tmpPlayInfo.setDate(DateConverter.fromTimestamp(_tmp));
          }
          if (_cursorIndexOfQuantity != -1) {
            _tmpPlayInfo.setQuantity(_cursorIndexDetector.getInt(_cursorIndexOfQuantity));
          }
          if (_cursorIndexOfLength != -1) {
            _tmpPlayInfo.setLength(_cursorIndexDetector.getLong(_cursorIndexOfLength));
          }
          if (_cursorIndexOfIncomplete != -1) {
            final boolean _tmp_1;
            final int _tmp_2;
            _tmp_2 = _cursorIndexDetector.getInt(_cursorIndexOfIncomplete);
            _tmp_1 = _tmp_2 != 0;
            _tmpPlayInfo.setIncomplete(_tmp_1);
          }
          if (_cursorIndexOfNowinstats != -1) {
            final boolean _tmp_3;
            final int _tmp_4;
            _tmp_4 = _cursorIndexDetector.getInt(_cursorIndexOfNowinstats);
            _tmp_3 = _tmp_4 != 0;
            _tmpPlayInfo.setNowinstats(_tmp_3);
          }
          if (_cursorIndexOfLocation != -1) {
            _tmpPlayInfo.setLocation(_cursorIndexDetector.getString(_cursorIndexOfLocation));
          }
          if (_cursorIndexOfName != -1) {
            _tmpPlayInfo.setName(_cursorIndexDetector.getString(_cursorIndexOfName));
          }
          if (_cursorIndexOfComment != -1) {
            _tmpPlayInfo.setComment(_cursorIndexDetector.getString(_cursorIndexOfComment));
          }
          if (_cursorIndexOfIdGame != -1) {
            _tmpPlayInfo.setIdGame(_cursorIndexDetector.getLong(_cursorIndexOfIdGame));
          }
          if (_cursorIndexOfDay != -1) {
            _tmpPlayInfo.setDay(_cursorIndexDetector.getInt(_cursorIndexOfDay));
          }
          if (_cursorIndexOfMonth != -1) {
            _tmpPlayInfo.setMonth(_cursorIndexDetector.getInt(_cursorIndexOfMonth));
          }
          if (_cursorIndexOfYear != -1) {
            _tmpPlayInfo.setYear(_cursorIndexDetector.getInt(_cursorIndexOfYear));
          }
          if (_cursorIndexOfSUMQuantity != -1) {
            _tmpPlayInfo.setTotalPlays(_cursorIndexDetector.getInt(_cursorIndexOfSUMQuantity));
          }
          if (_cursorIndexOfMAXDate != -1) {
            _tmpPlayInfo.setMaxDate(_cursorIndexDetector.getString(_cursorIndexOfMAXDate));
          }
        }  else  {
          _tmpPlayInfo = null;
        }
        final ArrayList<PlayerEntity> _tmpPlayersCollection;
        if (! _cursorIndexDetector.isNull(_cursorIndexOfIdPlay)) {
          final long _tmpKey_1 = _cursorIndexDetector.getLong(_cursorIndexOfIdPlay);
          _tmpPlayersCollection = _collectionPlayer.get(_tmpKey_1);
        }  else  {
          _tmpPlayersCollection = null;
        }
        ArrayList<PlayerEntity> _tmpPlayers = _tmpPlayersCollection;
        // As in the fixed queries, a play without PLAYER rows gets an empty list.
        if (_tmpPlayers == null) {
          _tmpPlayers = new ArrayList<PlayerEntity>();
        }
        _item = new PlaysByGameResult();
        _item.setPlayInfo(_tmpPlayInfo);
        _item.setPlayers(_tmpPlayers);
        _result.add(_item);
      }
      // Rows keep the order the caller's query produced; nothing here sorts them.
      return _result;
    } finally {
      // Only the cursor is closed, because this method did not acquire the query object it was
      // given.
      _cursorIndexDetector.close();
    }
  }

  /**
   * Loads PLAYER rows whose idPlay is a key of the map and appends each one to that key's list; it
   * fills the caller's lists and returns nothing.
   */
  private void __fetchRelationshipPLAYERAscomCalrovikMybggDatabaseEntitiesPlayerEntity(
      final LongSparseArray<ArrayList<PlayerEntity>> _map) {
    // No keys means there is nothing to look up, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters, so a map larger than
    // RoomDatabase.MAX_BIND_PARAMETER_CNT is split into chunks of at most that size, and each
    // chunk is loaded by a recursive call. If the cap is 999 and there are 2,100 keys, the calls
    // get 999, 999 and 102 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, except empty array
      final int _tmpIndexMapSize = _map.size();
      LongSparseArray<ArrayList<PlayerEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<PlayerEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = RoomDatabase.MAX_BIND_PARAMETER_CNT;
      while (_mapIndex < _tmpIndexMapSize) {
        // The chunk stores the same list objects as _map, so filling the chunk fills the caller's
        // lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is loaded at once and replaced by a fresh map, and the counter restarts at
        // 0 for the next chunk.
        if (_tmpIndex == _limit) {
          __fetchRelationshipPLAYERAscomCalrovikMybggDatabaseEntitiesPlayerEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PlayerEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the last partial chunk; when the key count is an exact multiple of the cap this is
      // skipped, since the loop already sent every chunk.
      if(_tmpIndex > 0) {
        __fetchRelationshipPLAYERAscomCalrovikMybggDatabaseEntitiesPlayerEntity(_tmpInnerMap);
      }
      // Returning here keeps the oversized map from reaching the single-query path below.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects every PLAYER column filtered by the play keys; with no ORDER BY, each list holds its
    // players in whatever order SQLite returns them.
    _stringBuilder.append("SELECT `id`,`idPlay`,`username`,`idUser`,`score`,`name`,`startPosition`,`rating`,`color`,`win`,`firstPlay`,`avatar`,`avatarFile` FROM `PLAYER` WHERE `idPlay` IN (");
    final int _inputSize = _map.size();
    // Appends one ? per key, joined by commas, so three keys produce ?,?,? inside the parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the key count, since no other placeholders appear in this SQL.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the sparse array's ascending key order; order does not affect the result
    // because IN only tests membership.
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // A single-pass cursor is enough here; where the caller opened a transaction, this query runs
    // inside it.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an idPlay column no row can be matched to a list, so the method returns and leaves
      // every list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "idPlay");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfIdPlay = CursorUtil.getColumnIndex(_cursor, "idPlay");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndex(_cursor, "username");
      final int _cursorIndexOfIdUser = CursorUtil.getColumnIndex(_cursor, "idUser");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndex(_cursor, "score");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfStartPosition = CursorUtil.getColumnIndex(_cursor, "startPosition");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndex(_cursor, "win");
      final int _cursorIndexOfFirstPlay = CursorUtil.getColumnIndex(_cursor, "firstPlay");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndex(_cursor, "avatar");
      final int _cursorIndexOfAvatarFile = CursorUtil.getColumnIndex(_cursor, "avatarFile");
      while (_cursor.moveToNext()) {
        // Player rows with a NULL idPlay are skipped, as is any key the map does not hold.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<PlayerEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final PlayerEntity _item_1;
            _item_1 = new PlayerEntity();
            // Each field is set only if its column exists; getColumnIndex gives -1 for an absent
            // column instead of throwing.
            if (_cursorIndexOfId != -1) {
              _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            }
            if (_cursorIndexOfIdPlay != -1) {
              _item_1.setIdPlay(_cursor.getLong(_cursorIndexOfIdPlay));
            }
            if (_cursorIndexOfUsername != -1) {
              _item_1.setUsername(_cursor.getString(_cursorIndexOfUsername));
            }
            if (_cursorIndexOfIdUser != -1) {
              _item_1.setIdUser(_cursor.getLong(_cursorIndexOfIdUser));
            }
            if (_cursorIndexOfScore != -1) {
              // score, startPosition and rating are read as strings whatever their stored type.
              _item_1.setScore(_cursor.getString(_cursorIndexOfScore));
            }
            if (_cursorIndexOfName != -1) {
              _item_1.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursorIndexOfStartPosition != -1) {
              _item_1.setStartPosition(_cursor.getString(_cursorIndexOfStartPosition));
            }
            if (_cursorIndexOfRating != -1) {
              _item_1.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursorIndexOfColor != -1) {
              _item_1.setColor(_cursor.getString(_cursorIndexOfColor));
            }
            // win, firstPlay and avatar are stored as integers, and any nonzero value reads as
            // true.
            if (_cursorIndexOfWin != -1) {
              final boolean _tmp;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfWin);
              _tmp = _tmp_1 != 0;
              _item_1.setWin(_tmp);
            }
            if (_cursorIndexOfFirstPlay != -1) {
              final boolean _tmp_2;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfFirstPlay);
              _tmp_2 = _tmp_3 != 0;
              _item_1.setFirstPlay(_tmp_2);
            }
            if (_cursorIndexOfAvatar != -1) {
              final boolean _tmp_4;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAvatar);
              _tmp_4 = _tmp_5 != 0;
              _item_1.setAvatar(_tmp_4);
            }
            if (_cursorIndexOfAvatarFile != -1) {
              _item_1.setAvatarFile(_cursor.getString(_cursorIndexOfAvatarFile));
            }
            // Appending to the shared list is how the loaded players reach the caller.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor even when a row fails to map, so an exception does not leave it open.
      _cursor.close();
    }
  }
}
