/*
 * Maps profile records to and from the USER_PROFILE table through the Room runtime. The
 * constructor builds three reusable statements over one database handle: a 19-column
 * insert-or-replace, a delete keyed on id, and a delete of every row. Each write method runs its
 * statement inside its own transaction. The three reads share one pattern: acquire a pooled query,
 * resolve column positions by name, copy each column into a fresh ProfileEntity through its
 * setters, then close the cursor and return the query to its pool. The logged flag is the only
 * non-text column and is stored as an integer, 0 or 1.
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

import com.calrovik.mybgg.database.entities.ProfileEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  // Database handle shared by every adapter and statement below; every transaction in this class
  // begins and ends on it.
  private final RoomDatabase __db;

  // Reused by every insertAll call; because the statement is INSERT OR REPLACE, a row that hits a
  // key conflict is replaced as a whole rather than merged field by field.
  private final EntityInsertionAdapter<ProfileEntity> __insertionAdapterOfProfileEntity;

  // Matches a row on id alone; every other field of the entity passed to delete is ignored.
  private final EntityDeletionOrUpdateAdapter<ProfileEntity> __deletionAdapterOfProfileEntity;

  // Compiled once and shared, so each use must pair acquire with release, as deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL text, and bind fills the placeholders once for each entity
    // handed to insert.
    this.__insertionAdapterOfProfileEntity = new EntityInsertionAdapter<ProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind positions below: id is 1, each text column follows in
        // this order, and logged is 19. Adding or reordering a column means changing both this
        // list and every bind index.
        return "INSERT OR REPLACE INTO `USER_PROFILE` (`id`,`password`,`nickname`,`firstName`,`lastName`,`avatarLink`,`yearRegistered`,`lastLogin`,`province`,`country`,`webaddress`,`xBoxAccount`,`wiiAccount`,`psnAccount`,`battlenetAccount`,`steamAccount`,`tradeRating`,`marketRating`,`logged`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        // Each text field is bound separately, and a null getter result becomes SQL NULL rather
        // than being passed to bindString, which rejects null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPassword());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getAvatarLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatarLink());
        }
        if (value.getYearRegistered() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getYearRegistered());
        }
        if (value.getLastLogin() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastLogin());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProvince());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry());
        }
        if (value.getWebaddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWebaddress());
        }
        if (value.getXBoxAccount() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getXBoxAccount());
        }
        if (value.getWiiAccount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWiiAccount());
        }
        if (value.getPsnAccount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPsnAccount());
        }
        if (value.getBattlenetAccount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBattlenetAccount());
        }
        if (value.getSteamAccount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSteamAccount());
        }
        if (value.getTradeRating() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTradeRating());
        }
        if (value.getMarketRating() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMarketRating());
        }
        // The boolean is stored as an integer: true binds 1 and false binds 0. getLoggedUser
        // filters on exactly 1, so this encoding has to stay in step with that query.
        final int _tmp;
        _tmp = value.isLogged() ? 1 : 0;
        stmt.bindLong(19, ((long) (_tmp)));
      }
    };
    // Delete adapter: only the id is bound, so the rest of the entity can hold any values.
    this.__deletionAdapterOfProfileEntity = new EntityDeletionOrUpdateAdapter<ProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL is never true in SQL, so an entity with no id
        // deletes nothing.
        return "DELETE FROM `USER_PROFILE` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Statement used by deleteAll; it has no parameters to bind.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every profile row is removed.
        final String _query = "DELETE FROM USER_PROFILE";
        return _query;
      }
    };
  }

  // Writes every given profile in one transaction. Either all rows are stored or, if any insert
  // throws, none are. Calling it with no arguments opens and commits an empty transaction.
  @Override
  public void insertAll(final ProfileEntity... values) {
    // Fails fast when the current thread is inside a suspending coroutine transaction, where this
    // blocking transaction must not be opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileEntity.insert(values);
      // Marking success before endTransaction is what commits the work. If insert throws, this
      // line is skipped and endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is closed on both success and failure.
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals the entity's id, inside its own transaction. When no row
  // matches, nothing changes and no error is raised.
  @Override
  public void delete(final ProfileEntity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the delete. The affected-row count it produces is not
      // used here.
      __deletionAdapterOfProfileEntity.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the profile table inside a transaction.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in finally only
    // after the transaction ends, so it goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns every profile row as a new list. An empty table yields an empty list, never null. The
  // query has no ORDER BY, so the row order is whatever SQLite returns.
  @Override
  public List<ProfileEntity> getAll() {
    final String _sql = "SELECT * FROM USER_PROFILE";
    // The query takes no bind arguments. The pooled query object is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the result is not copied into memory first. The cursor stays open until the
    // finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by name once, before the loop, so the physical column order from
      // SELECT * does not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAvatarLink = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarLink");
      final int _cursorIndexOfYearRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "yearRegistered");
      final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLogin");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfWebaddress = CursorUtil.getColumnIndexOrThrow(_cursor, "webaddress");
      final int _cursorIndexOfXBoxAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "xBoxAccount");
      final int _cursorIndexOfWiiAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "wiiAccount");
      final int _cursorIndexOfPsnAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "psnAccount");
      final int _cursorIndexOfBattlenetAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "battlenetAccount");
      final int _cursorIndexOfSteamAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "steamAccount");
      final int _cursorIndexOfTradeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeRating");
      final int _cursorIndexOfMarketRating = CursorUtil.getColumnIndexOrThrow(_cursor, "marketRating");
      final int _cursorIndexOfLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "logged");
      // Capacity is presized to the cursor's row count, so the list does not need to grow while it
      // fills.
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProfileEntity _item;
        // Each row gets a fresh entity filled through setters, so the list elements share no
        // state.
        _item = new ProfileEntity();
        final String _tmpId;
        // getString returns null for a NULL column, so a nullable text column reads back as null.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpAvatarLink;
        _tmpAvatarLink = _cursor.getString(_cursorIndexOfAvatarLink);
        _item.setAvatarLink(_tmpAvatarLink);
        final String _tmpYearRegistered;
        _tmpYearRegistered = _cursor.getString(_cursorIndexOfYearRegistered);
        _item.setYearRegistered(_tmpYearRegistered);
        final String _tmpLastLogin;
        _tmpLastLogin = _cursor.getString(_cursorIndexOfLastLogin);
        _item.setLastLogin(_tmpLastLogin);
        final String _tmpProvince;
        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        _item.setProvince(_tmpProvince);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpWebaddress;
        _tmpWebaddress = _cursor.getString(_cursorIndexOfWebaddress);
        _item.setWebaddress(_tmpWebaddress);
        final String _tmpXBoxAccount;
        _tmpXBoxAccount = _cursor.getString(_cursorIndexOfXBoxAccount);
        _item.setXBoxAccount(_tmpXBoxAccount);
        final String _tmpWiiAccount;
        _tmpWiiAccount = _cursor.getString(_cursorIndexOfWiiAccount);
        _item.setWiiAccount(_tmpWiiAccount);
        final String _tmpPsnAccount;
        _tmpPsnAccount = _cursor.getString(_cursorIndexOfPsnAccount);
        _item.setPsnAccount(_tmpPsnAccount);
        final String _tmpBattlenetAccount;
        _tmpBattlenetAccount = _cursor.getString(_cursorIndexOfBattlenetAccount);
        _item.setBattlenetAccount(_tmpBattlenetAccount);
        final String _tmpSteamAccount;
        _tmpSteamAccount = _cursor.getString(_cursorIndexOfSteamAccount);
        _item.setSteamAccount(_tmpSteamAccount);
        final String _tmpTradeRating;
        _tmpTradeRating = _cursor.getString(_cursorIndexOfTradeRating);
        _item.setTradeRating(_tmpTradeRating);
        final String _tmpMarketRating;
        _tmpMarketRating = _cursor.getString(_cursorIndexOfMarketRating);
        _item.setMarketRating(_tmpMarketRating);
        final boolean _tmpLogged;
        final int _tmp;
        // Any non-zero value decodes as true. For example, a stored 1 gives true and a stored 0
        // gives false. A NULL in this column also decodes as false, because getInt reads it as 0.
        _tmp = _cursor.getInt(_cursorIndexOfLogged);
        _tmpLogged = _tmp != 0;
        _item.setLogged(_tmpLogged);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to its pool, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single profile by id and returns null when no row matches.
  @Override
  public ProfileEntity getById(final String id) {
    final String _sql = "SELECT * FROM USER_PROFILE WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, and id = NULL never matches, so in that case the method returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAvatarLink = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarLink");
      final int _cursorIndexOfYearRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "yearRegistered");
      final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLogin");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfWebaddress = CursorUtil.getColumnIndexOrThrow(_cursor, "webaddress");
      final int _cursorIndexOfXBoxAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "xBoxAccount");
      final int _cursorIndexOfWiiAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "wiiAccount");
      final int _cursorIndexOfPsnAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "psnAccount");
      final int _cursorIndexOfBattlenetAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "battlenetAccount");
      final int _cursorIndexOfSteamAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "steamAccount");
      final int _cursorIndexOfTradeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeRating");
      final int _cursorIndexOfMarketRating = CursorUtil.getColumnIndexOrThrow(_cursor, "marketRating");
      final int _cursorIndexOfLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "logged");
      final ProfileEntity _result;
      // moveToFirst is false on an empty result, which leads to the null branch. Otherwise only
      // the first row is mapped, and any later rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ProfileEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpAvatarLink;
        _tmpAvatarLink = _cursor.getString(_cursorIndexOfAvatarLink);
        _result.setAvatarLink(_tmpAvatarLink);
        final String _tmpYearRegistered;
        _tmpYearRegistered = _cursor.getString(_cursorIndexOfYearRegistered);
        _result.setYearRegistered(_tmpYearRegistered);
        final String _tmpLastLogin;
        _tmpLastLogin = _cursor.getString(_cursorIndexOfLastLogin);
        _result.setLastLogin(_tmpLastLogin);
        final String _tmpProvince;
        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        _result.setProvince(_tmpProvince);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpWebaddress;
        _tmpWebaddress = _cursor.getString(_cursorIndexOfWebaddress);
        _result.setWebaddress(_tmpWebaddress);
        final String _tmpXBoxAccount;
        _tmpXBoxAccount = _cursor.getString(_cursorIndexOfXBoxAccount);
        _result.setXBoxAccount(_tmpXBoxAccount);
        final String _tmpWiiAccount;
        _tmpWiiAccount = _cursor.getString(_cursorIndexOfWiiAccount);
        _result.setWiiAccount(_tmpWiiAccount);
        final String _tmpPsnAccount;
        _tmpPsnAccount = _cursor.getString(_cursorIndexOfPsnAccount);
        _result.setPsnAccount(_tmpPsnAccount);
        final String _tmpBattlenetAccount;
        _tmpBattlenetAccount = _cursor.getString(_cursorIndexOfBattlenetAccount);
        _result.setBattlenetAccount(_tmpBattlenetAccount);
        final String _tmpSteamAccount;
        _tmpSteamAccount = _cursor.getString(_cursorIndexOfSteamAccount);
        _result.setSteamAccount(_tmpSteamAccount);
        final String _tmpTradeRating;
        _tmpTradeRating = _cursor.getString(_cursorIndexOfTradeRating);
        _result.setTradeRating(_tmpTradeRating);
        final String _tmpMarketRating;
        _tmpMarketRating = _cursor.getString(_cursorIndexOfMarketRating);
        _result.setMarketRating(_tmpMarketRating);
        final boolean _tmpLogged;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLogged);
        _tmpLogged = _tmp != 0;
        _result.setLogged(_tmpLogged);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first profile whose logged column is exactly 1, or null if there is none. The
  // query has no ORDER BY, so when several rows are flagged, which one is returned is not fixed.
  @Override
  public ProfileEntity getLoggedUser() {
    // The filter matches the 1 that the insert adapter writes for a true flag. A row holding some
    // other non-zero value decodes as logged in getAll but is not matched by this query.
    final String _sql = "SELECT * FROM USER_PROFILE WHERE logged = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfAvatarLink = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarLink");
      final int _cursorIndexOfYearRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "yearRegistered");
      final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLogin");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfWebaddress = CursorUtil.getColumnIndexOrThrow(_cursor, "webaddress");
      final int _cursorIndexOfXBoxAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "xBoxAccount");
      final int _cursorIndexOfWiiAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "wiiAccount");
      final int _cursorIndexOfPsnAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "psnAccount");
      final int _cursorIndexOfBattlenetAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "battlenetAccount");
      final int _cursorIndexOfSteamAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "steamAccount");
      final int _cursorIndexOfTradeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeRating");
      final int _cursorIndexOfMarketRating = CursorUtil.getColumnIndexOrThrow(_cursor, "marketRating");
      final int _cursorIndexOfLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "logged");
      final ProfileEntity _result;
      // Only the first matching row is mapped; later flagged rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ProfileEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpAvatarLink;
        _tmpAvatarLink = _cursor.getString(_cursorIndexOfAvatarLink);
        _result.setAvatarLink(_tmpAvatarLink);
        final String _tmpYearRegistered;
        _tmpYearRegistered = _cursor.getString(_cursorIndexOfYearRegistered);
        _result.setYearRegistered(_tmpYearRegistered);
        final String _tmpLastLogin;
        _tmpLastLogin = _cursor.getString(_cursorIndexOfLastLogin);
        _result.setLastLogin(_tmpLastLogin);
        final String _tmpProvince;
        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        _result.setProvince(_tmpProvince);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpWebaddress;
        _tmpWebaddress = _cursor.getString(_cursorIndexOfWebaddress);
        _result.setWebaddress(_tmpWebaddress);
        final String _tmpXBoxAccount;
        _tmpXBoxAccount = _cursor.getString(_cursorIndexOfXBoxAccount);
        _result.setXBoxAccount(_tmpXBoxAccount);
        final String _tmpWiiAccount;
        _tmpWiiAccount = _cursor.getString(_cursorIndexOfWiiAccount);
        _result.setWiiAccount(_tmpWiiAccount);
        final String _tmpPsnAccount;
        _tmpPsnAccount = _cursor.getString(_cursorIndexOfPsnAccount);
        _result.setPsnAccount(_tmpPsnAccount);
        final String _tmpBattlenetAccount;
        _tmpBattlenetAccount = _cursor.getString(_cursorIndexOfBattlenetAccount);
        _result.setBattlenetAccount(_tmpBattlenetAccount);
        final String _tmpSteamAccount;
        _tmpSteamAccount = _cursor.getString(_cursorIndexOfSteamAccount);
        _result.setSteamAccount(_tmpSteamAccount);
        final String _tmpTradeRating;
        _tmpTradeRating = _cursor.getString(_cursorIndexOfTradeRating);
        _result.setTradeRating(_tmpTradeRating);
        final String _tmpMarketRating;
        _tmpMarketRating = _cursor.getString(_cursorIndexOfMarketRating);
        _result.setMarketRating(_tmpMarketRating);
        final boolean _tmpLogged;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLogged);
        _tmpLogged = _tmp != 0;
        _result.setLogged(_tmpLogged);
      } else {
        _result = null;
      }
      // null here means no profile is currently flagged as logged.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
