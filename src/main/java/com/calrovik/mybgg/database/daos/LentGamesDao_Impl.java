/*
 * Runs the LentGamesDao operations on LENT_GAME, turning LentGameEntity objects into rows and
 * back. One insert-or-replace adapter, built in the constructor, serves both the single and the
 * list insert, and each call is wrapped in its own transaction on __db. The two reads share the
 * same cursor-to-entity mapping and differ only in their SQL: one keeps the rows whose endsAt is
 * NULL, ordered by startAt, and the other returns every row for the user. Dates pass through
 * DateConverter in both directions, and SQL NULL stands for a missing date.
 */
package com.calrovik.mybgg.database.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrovik.mybgg.database.converters.DateConverter;
import com.calrovik.mybgg.database.entities.LentGameEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LentGamesDao_Impl implements LentGamesDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll; its statement text and bind order must stay in step.
   */
  private final EntityInsertionAdapter<LentGameEntity> __insertionAdapterOfLentGameEntity;

  public LentGamesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLentGameEntity = new EntityInsertionAdapter<LentGameEntity>(__db) {
      @Override
      public String createQuery() {
        // These eight columns set bind indexes 1 to 8. Re-inserting an entity that conflicts on a
        // key replaces the stored row, so saving the same game again with an endsAt overwrites the
        // earlier values.
        return "INSERT OR REPLACE INTO `LENT_GAME` (`gameId`,`userId`,`to`,`startAt`,`endsAt`,`name`,`nameToOrder`,`thumbnail`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LentGameEntity value) {
        stmt.bindLong(1, value.getGameId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTo());
        }
        // startAt and endsAt are turned into a Long by DateConverter, and a null result is bound
        // as SQL NULL. A row with no endsAt is stored this way, and that is the row
        // getCurrentLentGames later finds.
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getStartAt());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverter.dateToTimestamp(value.getEndsAt());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getNameToOrder() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNameToOrder());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbnail());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<LentGameEntity> lentGames) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing row rolls back the entire list.
      __insertionAdapterOfLentGameEntity.insert(lentGames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final LentGameEntity lentGame) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same adapter and transaction handling as insertAll, for a single entity.
      __insertionAdapterOfLentGameEntity.insert(lentGame);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LentGameEntity> getCurrentLentGames(final String userId) {
    // endsAt is null keeps only the rows with no end date, and ORDER BY startAt ASC puts the
    // earliest start first. For example, two open rows with startAt 300 and 100 come back as 100
    // then 300, and a row that has an endsAt is left out.
    final String _sql = "SELECT * FROM LENT_GAME WHERE userId = ? AND endsAt is null ORDER BY startAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and userId = NULL is never true in SQL, so the result is an empty
    // list, not the rows whose userId is NULL.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
      final int _cursorIndexOfEndsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endsAt");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameToOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameToOrder");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      // Presized to the cursor's row count; an empty result gives an empty list, never null.
      final List<LentGameEntity> _result = new ArrayList<LentGameEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LentGameEntity _item;
        _item = new LentGameEntity();
        final long _tmpGameId;
        _tmpGameId = _cursor.getLong(_cursorIndexOfGameId);
        _item.setGameId(_tmpGameId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        _item.setTo(_tmpTo);
        final Long _tmp;
        // isNull is checked first because getLong would read a NULL as 0, which would turn a
        // missing date into a 0 timestamp instead of null.
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartAt);
        }
        final Date _tmpStartAt;
        // fromTimestamp receives null when the column is NULL, and startAt is set to whatever it
        // returns.
        _tmpStartAt = DateConverter.fromTimestamp(_tmp);
        _item.setStartAt(_tmpStartAt);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndsAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndsAt);
        }
        final Date _tmpEndsAt;
        _tmpEndsAt = DateConverter.fromTimestamp(_tmp_1);
        _item.setEndsAt(_tmpEndsAt);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpNameToOrder;
        _tmpNameToOrder = _cursor.getString(_cursorIndexOfNameToOrder);
        _item.setNameToOrder(_tmpNameToOrder);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LentGameEntity> getHistoricalLentGames(final String userId) {
    // There is no date filter and no ORDER BY, so every row for the user, open or ended, comes
    // back in whatever order SQLite returns it.
    final String _sql = "SELECT * FROM LENT_GAME WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null handling as getCurrentLentGames: a null userId matches no rows.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
      final int _cursorIndexOfStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAt");
      final int _cursorIndexOfEndsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endsAt");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNameToOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "nameToOrder");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      // The mapping from here on repeats getCurrentLentGames column for column, so a schema change
      // must be applied to both methods.
      final List<LentGameEntity> _result = new ArrayList<LentGameEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LentGameEntity _item;
        _item = new LentGameEntity();
        final long _tmpGameId;
        _tmpGameId = _cursor.getLong(_cursorIndexOfGameId);
        _item.setGameId(_tmpGameId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        _item.setTo(_tmpTo);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartAt);
        }
        final Date _tmpStartAt;
        _tmpStartAt = DateConverter.fromTimestamp(_tmp);
        _item.setStartAt(_tmpStartAt);
        final Long _tmp_1;
        // endsAt is NULL for open rows, so for them endsAt is set to whatever fromTimestamp
        // returns for null.
        if (_cursor.isNull(_cursorIndexOfEndsAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndsAt);
        }
        final Date _tmpEndsAt;
        _tmpEndsAt = DateConverter.fromTimestamp(_tmp_1);
        _item.setEndsAt(_tmpEndsAt);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpNameToOrder;
        _tmpNameToOrder = _cursor.getString(_cursorIndexOfNameToOrder);
        _item.setNameToOrder(_tmpNameToOrder);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
