/*
 * Runs the ImageDao operations on IMAGE_THING, where each image row belongs to a thing through
 * thingId. The constructor builds the statement holders once: a replace-insert adapter, a delete
 * adapter that matches on imageId and thingId together, and a shared delete-by-thing statement.
 * Each write opens and closes its own transaction on __db. The query binds thingId into a pooled
 * statement, copies the cursor rows into ImageEntity objects, and releases the cursor and
 * statement in finally.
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

import com.calrovik.mybgg.database.entities.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public final class ImageDao_Impl implements ImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;

  private final EntityDeletionOrUpdateAdapter<ImageEntity> __deletionAdapterOfImageEntity;

  /**
   * A single reusable DELETE statement; every acquire must be followed by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromThing;

  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 7 used in bind below; a conflicting key
        // replaces the stored row.
        return "INSERT OR REPLACE INTO `IMAGE_THING` (`imageId`,`thingId`,`url`,`urlLG`,`name`,`caption`,`numrecommend`) VALUES (?,?,?,?,?,?,?)";
      }

      // Both ids are bound as longs. Each of the five string fields is bound as NULL when absent,
      // because bindString does not accept null; numrecommend is held and stored as text, not as a
      // number.
      @Override
      public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        stmt.bindLong(1, value.getImageId());
        stmt.bindLong(2, value.getThingId());
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getUrlLG() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrlLG());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCaption());
        }
        if (value.getNumrecommend() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNumrecommend());
        }
      }
    };
    this.__deletionAdapterOfImageEntity = new EntityDeletionOrUpdateAdapter<ImageEntity>(__db) {
      @Override
      public String createQuery() {
        // Both key columns must match, so an image with the same imageId under a different thingId
        // is left in place.
        return "DELETE FROM `IMAGE_THING` WHERE `imageId` = ? AND `thingId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        stmt.bindLong(1, value.getImageId());
        stmt.bindLong(2, value.getThingId());
      }
    };
    this.__preparedStmtOfDeleteAllFromThing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IMAGE_THING WHERE thingId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ImageEntity> images) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row fails nothing is kept. An empty list
      // commits with no rows written.
      __insertionAdapterOfImageEntity.insert(images);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ImageEntity image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this imageId and thingId pair, nothing is deleted and no error is raised.
      __deletionAdapterOfImageEntity.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromThing(final long thingId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromThing.acquire();
    int _argIndex = 1;
    // thingId fills the single placeholder. For example, thingId 42 removes every image row whose
    // thingId is 42, whatever its imageId.
    _stmt.bindLong(_argIndex, thingId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in finally, so a failed delete still returns the statement
      // for reuse.
      __preparedStmtOfDeleteAllFromThing.release(_stmt);
    }
  }

  @Override
  public List<ImageEntity> getImagesByThingId(final long thingId) {
    final String _sql = "SELECT * FROM IMAGE_THING WHERE thingId = ?";
    // 1 is the number of ? placeholders; the pooled query is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, thingId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfThingId = CursorUtil.getColumnIndexOrThrow(_cursor, "thingId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUrlLG = CursorUtil.getColumnIndexOrThrow(_cursor, "urlLG");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfNumrecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "numrecommend");
      // The query has no ORDER BY, so callers cannot rely on the order of the images; a thingId
      // with no images gives an empty list.
      final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageEntity _item;
        _item = new ImageEntity();
        final long _tmpImageId;
        // The two ids come from getLong, which reads a NULL as 0; the string columns keep NULL as
        // null.
        _tmpImageId = _cursor.getLong(_cursorIndexOfImageId);
        _item.setImageId(_tmpImageId);
        final long _tmpThingId;
        _tmpThingId = _cursor.getLong(_cursorIndexOfThingId);
        _item.setThingId(_tmpThingId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpUrlLG;
        _tmpUrlLG = _cursor.getString(_cursorIndexOfUrlLG);
        _item.setUrlLG(_tmpUrlLG);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpNumrecommend;
        _tmpNumrecommend = _cursor.getString(_cursorIndexOfNumrecommend);
        _item.setNumrecommend(_tmpNumrecommend);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
