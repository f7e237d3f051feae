/*
 * Implements the player writes directly on a RoomDatabase. Inserts bind each PlayerEntity to a
 * thirteen-column INSERT OR REPLACE inside one transaction, while the two deletes each reuse one
 * compiled statement, acquired before and released after their own transaction. Every method
 * asserts it is not inside a suspending transaction, and a thrown SQLite error rolls the whole
 * call back.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrovik.mybgg.database.entities.PlayerEntity;

/**
 * Stores and deletes PLAYER rows. A zero id is stored as NULL, so SQLite assigns a new one.
 */
public final class PlayerDao_Impl implements PlayerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlayerEntity> __insertionAdapterOfPlayerEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromPlay;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlayerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayerEntity = new EntityInsertionAdapter<PlayerEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list, one per column; a row that clashes with a stored
        // one on a unique key replaces it.
        return "INSERT OR REPLACE INTO `PLAYER` (`id`,`idPlay`,`username`,`idUser`,`score`,`name`,`startPosition`,`rating`,`color`,`win`,`firstPlay`,`avatar`,`avatarFile`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayerEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdPlay());
        // Text columns take bindNull for a null value, since bindString needs non-null text.
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        stmt.bindLong(4, value.getIdUser());
        if (value.getScore() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScore());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getStartPosition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartPosition());
        }
        if (value.getRating() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRating());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; win, firstPlay and avatar all follow this.
        _tmp = value.isWin() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFirstPlay() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAvatar() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getAvatarFile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvatarFile());
        }
      }
    };
    // Removes only the players whose idPlay matches, leaving the players of other plays.
    this.__preparedStmtOfDeleteAllFromPlay = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PLAYER WHERE idPlay = ?";
        return _query;
      }
    };
    // Clears every player row of every play.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PLAYER";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PlayerEntity... players) {
    __db.assertNotSuspendingTransaction();
    // One transaction for all players: an exception skips setTransactionSuccessful, so none of
    // them stay, and an empty array commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayerEntity.insert(players);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromPlay(final long idPlay) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromPlay.acquire();
    // SQLite placeholders count from 1; the id is bound before the transaction begins.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idPlay);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the shared statement is reusable even when
      // the delete throws.
      __preparedStmtOfDeleteAllFromPlay.release(_stmt);
    }
  }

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
}
