/*
 * Stores and reads top-ranked game rows in the TOP_GAME table through the Room runtime. The
 * constructor builds an insert-or-replace adapter, a delete keyed on rank, and a clear-all
 * statement, and each write method runs one of them inside its own transaction. getAll maps every
 * row into a TopGameEntity, sorted by ascending rank.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrovik.mybgg.database.entities.TopGameEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TopGameDao_Impl implements TopGameDao {
  private final RoomDatabase __db;

  // Reused by every insertAll call; a row that hits a key conflict is replaced whole.
  private final EntityInsertionAdapter<TopGameEntity> __insertionAdapterOfTopGameEntity;

  private final EntityDeletionOrUpdateAdapter<TopGameEntity> __deletionAdapterOfTopGameEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TopGameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopGameEntity = new EntityInsertionAdapter<TopGameEntity>(__db) {
      @Override
      public String createQuery() {
        // Bind positions follow this column list: rank is 1, id is 2, thumbnail is 3 and name is
        // 4.
        return "INSERT OR REPLACE INTO `TOP_GAME` (`rank`,`id`,`thumbnail`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopGameEntity value) {
        // rank and id are always bound as numbers with no null branch; only thumbnail and name can
        // be stored as NULL.
        stmt.bindLong(1, value.getRank());
        stmt.bindLong(2, value.getId());
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    this.__deletionAdapterOfTopGameEntity = new EntityDeletionOrUpdateAdapter<TopGameEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on rank, not id, so two entities with the same rank delete the same
        // row.
        return "DELETE FROM `TOP_GAME` WHERE `rank` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopGameEntity value) {
        stmt.bindLong(1, value.getRank());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TOP_GAME";
        return _query;
      }
    };
  }

  // All entities go in one transaction, so a failure part-way through rolls back the whole batch.
  @Override
  public void insertAll(final TopGameEntity... list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopGameEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matching the entity's rank inside a transaction; a missing row changes
  // nothing.
  @Override
  public void delete(final TopGameEntity topGameEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTopGameEntity.handle(topGameEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement returns to its holder even if the delete throws.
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

  @Override
  public List<TopGameEntity> getAll() {
    // ORDER BY rank sorts ascending, so rank 1 comes before rank 2. An empty table gives an empty
    // list, not null.
    final String _sql = "SELECT * FROM TOP_GAME ORDER BY rank";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<TopGameEntity> _result = new ArrayList<TopGameEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TopGameEntity _item;
        _item = new TopGameEntity();
        final long _tmpRank;
        // rank and id are read as longs; a NULL in either would read as 0.
        _tmpRank = _cursor.getLong(_cursorIndexOfRank);
        _item.setRank(_tmpRank);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both return and exception.
      _cursor.close();
      _statement.release();
    }
  }
}
