/*
 * Stores and reads the HOT_GAME table through the Room database passed to the constructor. The
 * constructor builds three statement holders once and reuses them: an insert-or-replace adapter, a
 * delete-by-id adapter and a shared delete-all statement. Each write runs inside its own
 * transaction, begun and ended on __db. The read runs a pooled query, copies the cursor rows into
 * HotGameEntity objects sorted by rank, and closes the cursor and statement in a finally block.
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

import com.calrovik.mybgg.database.entities.HotGameEntity;

import java.util.ArrayList;
import java.util.List;

public final class HotGameDao_Impl implements HotGameDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HotGameEntity> __insertionAdapterOfHotGameEntity;

  private final EntityDeletionOrUpdateAdapter<HotGameEntity> __deletionAdapterOfHotGameEntity;

  /**
   * Compiled once and handed out through acquire and release, so repeated deleteAll calls reuse a
   * single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HotGameDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHotGameEntity = new EntityInsertionAdapter<HotGameEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting an entity that conflicts on a unique or primary key removes
        // the stored row and writes the new one, so re-inserting refreshed data does not fail on
        // duplicates.
        return "INSERT OR REPLACE INTO `HOT_GAME` (`id`,`rank`,`thumbnail`,`name`,`published`) VALUES (?,?,?,?,?)";
      }

      // Binds the five values in the same order as the column list in createQuery; changing one
      // without the other puts values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, HotGameEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRank());
        // Null strings go through bindNull because the SQLite bindString call rejects null.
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
        stmt.bindLong(5, value.getPublished());
      }
    };
    this.__deletionAdapterOfHotGameEntity = new EntityDeletionOrUpdateAdapter<HotGameEntity>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so the other fields of the passed entity play no part in choosing the
        // row to delete.
        return "DELETE FROM `HOT_GAME` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HotGameEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HOT_GAME";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final HotGameEntity... hotGameEntities) {
    // Room throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are written in one transaction. If any of them fails, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the whole batch. An empty array
      // commits with no rows written.
      __insertionAdapterOfHotGameEntity.insert(hotGameEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HotGameEntity hotGameEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHotGameEntity.handle(hotGameEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete throws.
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
  public List<HotGameEntity> getAll() {
    final String _sql = "SELECT * FROM HOT_GAME ORDER BY rank";
    // Pooled query with zero bind arguments; it is released in the finally block so it goes back
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      final List<HotGameEntity> _result = new ArrayList<HotGameEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HotGameEntity _item;
        _item = new HotGameEntity();
        final long _tmpId;
        // getLong reads a NULL as 0, so a NULL id, rank or published comes back as 0, while
        // getString keeps NULL as null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpRank;
        _tmpRank = _cursor.getLong(_cursorIndexOfRank);
        _item.setRank(_tmpRank);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpPublished;
        _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
        _item.setPublished(_tmpPublished);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
