/*
 * Implements the item DAO directly on Room's runtime classes. It keeps one insertion adapter per
 * table, all built through a shared factory, plus three delete paths and a getById that assembles
 * an item with its names, links, market rows, videos and versions. Every DAO method asserts it
 * isn't inside a suspending transaction and wraps its work in its own transaction, so a call that
 * throws commits none of its rows. Writes are separate calls: callers insert the parent row and
 * each child list one by one. Reads go through one generic cursor helper that is given a query, a
 * key and a row reader.
 */
package com.calrovik.mybgg.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrovik.mybgg.database.converters.DateConverter;
import com.calrovik.mybgg.database.entities.ItemInfoAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoCategoryEntity;
import com.calrovik.mybgg.database.entities.ItemInfoDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoEntity;
import com.calrovik.mybgg.database.entities.ItemInfoExpansionEntity;
import com.calrovik.mybgg.database.entities.ItemInfoFamilyEntity;
import com.calrovik.mybgg.database.entities.ItemInfoLanguageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMarketEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMechanicEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPublisherEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionLanguageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPublisherEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVideoEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;
import com.calrovik.mybgg.database.results.ItemInfoVersionResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores an item (ITEM_INFO) and its ITEM_INFO_* rows; the ITEM_INFO_VERSION_* rows are keyed by
 * the version id. getById reads them all in one transaction.
 */
public final class ItemInfoDao_Impl implements ItemInfoDao {
  /**
   * The database that every adapter, shared statement and transaction in this class runs against,
   * taken from the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter pairs one INSERT OR REPLACE statement with a binder lambda. There is
   * one adapter per table, and each is created once in the constructor and reused for every call.
   */
  private final EntityInsertionAdapter<ItemInfoEntity> __insertionAdapterOfItemInfoEntity;

  /**
   * Adapter for ITEM_INFO_VERSION rows. Their own id is the key that the ITEM_INFO_VERSION_* child
   * tables are later written and read with.
   */
  private final EntityInsertionAdapter<ItemInfoVersionEntity> __insertionAdapterOfItemInfoVersionEntity;

  private final EntityInsertionAdapter<ItemInfoVideoEntity> __insertionAdapterOfItemInfoVideoEntity;

  /**
   * Adapter for market rows, whose date column goes through the DateConverter binding.
   */
  private final EntityInsertionAdapter<ItemInfoMarketEntity> __insertionAdapterOfItemInfoMarketEntity;

  private final EntityInsertionAdapter<ItemInfoArtistEntity> __insertionAdapterOfItemInfoArtistEntity;

  private final EntityInsertionAdapter<ItemInfoCategoryEntity> __insertionAdapterOfItemInfoCategoryEntity;

  private final EntityInsertionAdapter<ItemInfoDesignerEntity> __insertionAdapterOfItemInfoDesignerEntity;

  private final EntityInsertionAdapter<ItemInfoExpansionEntity> __insertionAdapterOfItemInfoExpansionEntity;

  private final EntityInsertionAdapter<ItemInfoFamilyEntity> __insertionAdapterOfItemInfoFamilyEntity;

  private final EntityInsertionAdapter<ItemInfoLanguageEntity> __insertionAdapterOfItemInfoLanguageEntity;

  private final EntityInsertionAdapter<ItemInfoMechanicEntity> __insertionAdapterOfItemInfoMechanicEntity;

  private final EntityInsertionAdapter<ItemInfoPublisherEntity> __insertionAdapterOfItemInfoPublisherEntity;

  /**
   * The four ITEM_INFO_VERSION_* adapters bind in the same way as the item-level ones. The
   * difference lies in what callers put into the itemId field.
   */
  private final EntityInsertionAdapter<ItemInfoVersionLanguageEntity> __insertionAdapterOfItemInfoVersionLanguageEntity;

  private final EntityInsertionAdapter<ItemInfoVersionPublisherEntity> __insertionAdapterOfItemInfoVersionPublisherEntity;

  private final EntityInsertionAdapter<ItemInfoVersionArtistEntity> __insertionAdapterOfItemInfoVersionArtistEntity;

  private final EntityInsertionAdapter<ItemInfoVersionDesignerEntity> __insertionAdapterOfItemInfoVersionDesignerEntity;

  private final EntityInsertionAdapter<ItemInfoPrimaryNameEntity> __insertionAdapterOfItemInfoPrimaryNameEntity;

  private final EntityInsertionAdapter<ItemInfoAlternativeNameEntity> __insertionAdapterOfItemInfoAlternativeNameEntity;

  private final EntityInsertionAdapter<ItemInfoVersionPrimaryNameEntity> __insertionAdapterOfItemInfoVersionPrimaryNameEntity;

  private final EntityInsertionAdapter<ItemInfoVersionAlternativeNameEntity> __insertionAdapterOfItemInfoVersionAlternativeNameEntity;
  /**
   * Deletes by the primary key read from the entity itself.
   */
  private final EntityDeletionOrUpdateAdapter<ItemInfoEntity> __deletionAdapterOfItemInfoEntity;

  /**
   * The same DELETE by id as the deletion adapter, but bound from a bare id so that callers need
   * no entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemInfoById;

  /**
   * Empties ITEM_INFO only. No child table is touched by this statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItemInfo;

  public ItemInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE deletes a row that clashes on a unique or primary key and writes the new
    // one, so saving a fetched item again overwrites it instead of failing.
    this.__insertionAdapterOfItemInfoEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO` (`id`,`image`,`thumbnail`,`description`,`published`,`minPlayers`,`maxPlayers`,`minPlayTime`,`maxPlayTime`,`playingTime`,`minAge`,`polls`,`statistics`,`numberVideos`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        (stmt, value) -> {
          // Binding positions follow the column list in the query: position 1 is id and position
          // 14 is numberVideos. Reordering one without the other shifts values into the wrong
          // columns.
          stmt.bindLong(1, value.getId());
          // Strings that may be null go through __bindString, because Android's bindString throws
          // on null.
          __bindString(stmt, 2, value.getImage());
          __bindString(stmt, 3, value.getThumbnail());
          __bindString(stmt, 4, value.getDescription());
          // Numeric fields are bound with bindLong directly, so they are never stored as NULL.
          stmt.bindLong(5, value.getPublished());
          stmt.bindLong(6, value.getMinPlayers());
          stmt.bindLong(7, value.getMaxPlayers());
          stmt.bindLong(8, value.getMinPlayTime());
          stmt.bindLong(9, value.getMaxPlayTime());
          stmt.bindLong(10, value.getPlayingTime());
          stmt.bindLong(11, value.getMinAge());
          __bindString(stmt, 12, value.getPolls());
          __bindString(stmt, 13, value.getStatistics());
          stmt.bindLong(14, value.getNumberVideos());
        });
    // Ten placeholders, with itemId first and the version's own id second, matching the reader in
    // getById.
    this.__insertionAdapterOfItemInfoVersionEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VERSION` (`itemId`,`id`,`thumbnail`,`image`,`yearPublished`,`productCode`,`width`,`lenght`,`depth`,`weight`) VALUES (?,?,?,?,?,?,?,?,?,?)",
        (stmt, value) -> {
          stmt.bindLong(1, value.getItemId());
          stmt.bindLong(2, value.getId());
          __bindString(stmt, 3, value.getThumbnail());
          __bindString(stmt, 4, value.getImage());
          stmt.bindLong(5, value.getYearPublished());
          __bindString(stmt, 6, value.getProductCode());
          __bindString(stmt, 7, value.getWidth());
          __bindString(stmt, 8, value.getLenght());
          __bindString(stmt, 9, value.getDepth());
          __bindString(stmt, 10, value.getWeight());
        });
    this.__insertionAdapterOfItemInfoVideoEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VIDEO` (`itemId`,`id`,`title`,`category`,`language`,`link`,`username`,`userId`,`postDate`) VALUES (?,?,?,?,?,?,?,?,?)",
        (stmt, value) -> {
          stmt.bindLong(1, value.getItemId());
          stmt.bindLong(2, value.getId());
          __bindString(stmt, 3, value.getTitle());
          __bindString(stmt, 4, value.getCategory());
          __bindString(stmt, 5, value.getLanguage());
          __bindString(stmt, 6, value.getLink());
          __bindString(stmt, 7, value.getUsername());
          __bindString(stmt, 8, value.getUserId());
          // A Date is stored as the Long from DateConverter, or as NULL when the converter returns
          // null.
          __bindDate(stmt, 9, value.getPostDate());
        });
    this.__insertionAdapterOfItemInfoMarketEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_MARKET` (`itemId`,`id`,`condition`,`currency`,`date`,`link`,`note`,`price`) VALUES (?,?,?,?,?,?,?,?)",
        (stmt, value) -> {
          stmt.bindLong(1, value.getItemId());
          stmt.bindLong(2, value.getId());
          __bindString(stmt, 3, value.getCondition());
          __bindString(stmt, 4, value.getCurrency());
          __bindDate(stmt, 5, value.getDate());
          __bindString(stmt, 6, value.getLink());
          __bindString(stmt, 7, value.getNote());
          __bindString(stmt, 8, value.getPrice());
        });
    // The link tables all share the columns itemId, id and value, so one binder, __bindLink,
    // serves every one of them.
    this.__insertionAdapterOfItemInfoArtistEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_ARTIST` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoCategoryEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_CATEGORY` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoDesignerEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_DESIGNER` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoExpansionEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_EXPANSION` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoFamilyEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_FAMILY` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoLanguageEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_LANGUAGE` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoMechanicEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_MECHANICS` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoPublisherEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_PUBLISHER` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    // getById looks these rows up by a version's id in the itemId column, so callers must put the
    // version id, not the item id, into itemId.
    this.__insertionAdapterOfItemInfoVersionLanguageEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VERSION_LANGUAGE` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoVersionPublisherEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VERSION_PUBLISHER` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoVersionArtistEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VERSION_ARTIST` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    this.__insertionAdapterOfItemInfoVersionDesignerEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VERSION_DESIGNER` (`itemId`,`id`,`value`) VALUES (?,?,?)",
        (stmt, value) -> __bindLink(stmt, value.getItemId(), value.getId(), value.getValue()));
    // Name tables have only itemId and value, with no id column, so they use the two-place
    // __bindName.
    this.__insertionAdapterOfItemInfoPrimaryNameEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_PRIMARY_NAME` (`itemId`,`value`) VALUES (?,?)",
        (stmt, value) -> __bindName(stmt, value.getItemId(), value.getValue()));
    this.__insertionAdapterOfItemInfoAlternativeNameEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_ALTERNATIVE_NAME` (`itemId`,`value`) VALUES (?,?)",
        (stmt, value) -> __bindName(stmt, value.getItemId(), value.getValue()));
    this.__insertionAdapterOfItemInfoVersionPrimaryNameEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VERSION_PRIMARY_NAME` (`itemId`,`value`) VALUES (?,?)",
        (stmt, value) -> __bindName(stmt, value.getItemId(), value.getValue()));
    this.__insertionAdapterOfItemInfoVersionAlternativeNameEntity = __insertionAdapter("INSERT OR REPLACE INTO `ITEM_INFO_VERSION_ALTERNATIVE_NAME` (`itemId`,`value`) VALUES (?,?)",
        (stmt, value) -> __bindName(stmt, value.getItemId(), value.getValue()));
    // Room's deletion adapter runs this DELETE once for each entity passed to handle.
    this.__deletionAdapterOfItemInfoEntity = new EntityDeletionOrUpdateAdapter<ItemInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ITEM_INFO` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemInfoEntity value) {
        // Only the id is bound. No other field of the entity affects which row is removed.
        stmt.bindLong(1, value.getId());
      }
    };
    // SharedSQLiteStatement hands out one cached compiled statement. Each acquire must be paired
    // with a release, which the finally blocks below do.
    this.__preparedStmtOfDeleteItemInfoById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ITEM_INFO WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllItemInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ITEM_INFO";
        return _query;
      }
    };
  }

  @Override
  public void deleteItemInfoById(final long id) {
    // Throws if called from inside a suspending (coroutine) transaction, where this blocking call
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemInfoById.acquire();
    int _argIndex = 1;
    // The shared statement is reused across calls, so every call must bind its own id before
    // running it.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marked successful only after the statement has run. If it throws, this is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete threw, so the next caller can
      // acquire the statement.
      __preparedStmtOfDeleteItemInfoById.release(_stmt);
    }
  }

  @Override
  public void deleteAllItemInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItemInfo.acquire();
    __db.beginTransaction();
    try {
      // The returned row count is discarded. An empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllItemInfo.release(_stmt);
    }
  }

  @Override
  public void deleteItemInfo(final ItemInfoEntity itemInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row whose id matches the entity. A missing row simply deletes nothing.
      __deletionAdapterOfItemInfoEntity.handle(itemInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ItemInfoResult getById(final long id) {
    __db.assertNotSuspendingTransaction();
    // One transaction spans every SELECT below, so the item and all of its children are read from
    // one state of the database.
    __db.beginTransaction();
    try {
      // The reader's column indexes match the SELECT list: for example, index 13 is numberVideos,
      // read with getInt, while the other numbers are read with getLong.
      final List<ItemInfoEntity> _items = __fetch("SELECT `id`,`image`,`thumbnail`,`description`,`published`,`minPlayers`,`maxPlayers`,`minPlayTime`,`maxPlayTime`,`playingTime`,`minAge`,`polls`,`statistics`,`numberVideos` FROM `ITEM_INFO` WHERE `id` = ?", id,
          _cursor -> new ItemInfoEntity(_cursor.getLong(0), _cursor.getString(1), _cursor.getString(2), _cursor.getString(3),
              _cursor.getLong(4), _cursor.getLong(5), _cursor.getLong(6), _cursor.getLong(7), _cursor.getLong(8),
              _cursor.getLong(9), _cursor.getLong(10), _cursor.getString(11), _cursor.getString(12), _cursor.getInt(13)));
      final ItemInfoResult _result;
      // No item row gives null, and no child table is queried. An item that has no children still
      // gets a result, with empty lists.
      if (_items.isEmpty()) {
        _result = null;
      } else {
        final List<ItemInfoVersionResult> _versions = new ArrayList<ItemInfoVersionResult>();
        // Versions are read first, and then six child lists are read for each version using its
        // own id. An item with 3 versions therefore costs 1 + 3 × 6 = 19 queries for the versions
        // alone.
        final List<ItemInfoVersionEntity> _versionEntities = __fetch("SELECT `itemId`,`id`,`thumbnail`,`image`,`yearPublished`,`productCode`,`width`,`lenght`,`depth`,`weight` FROM `ITEM_INFO_VERSION` WHERE `itemId` = ?", id,
            _cursor -> new ItemInfoVersionEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2), _cursor.getString(3),
                _cursor.getLong(4), _cursor.getString(5), _cursor.getString(6), _cursor.getString(7), _cursor.getString(8), _cursor.getString(9)));
        for (ItemInfoVersionEntity _version : _versionEntities) {
          final long _versionId = _version.getId();
          // Each version's children are looked up by _versionId, the key those tables are written
          // with, not by the item id.
          _versions.add(ItemInfoVersionResult.builder().versionInfo(_version)
              .names(__fetch(__nameQuery("ITEM_INFO_VERSION_PRIMARY_NAME"), _versionId, _cursor -> new ItemInfoVersionPrimaryNameEntity(_cursor.getLong(0), _cursor.getString(1))))
              .alternateNames(__fetch(__nameQuery("ITEM_INFO_VERSION_ALTERNATIVE_NAME"), _versionId, _cursor -> new ItemInfoVersionAlternativeNameEntity(_cursor.getLong(0), _cursor.getString(1))))
              .artists(__fetch(__linkQuery("ITEM_INFO_VERSION_ARTIST"), _versionId, _cursor -> new ItemInfoVersionArtistEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
              .designers(__fetch(__linkQuery("ITEM_INFO_VERSION_DESIGNER"), _versionId, _cursor -> new ItemInfoVersionDesignerEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
              .publishers(__fetch(__linkQuery("ITEM_INFO_VERSION_PUBLISHER"), _versionId, _cursor -> new ItemInfoVersionPublisherEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
              .languages(__fetch(__linkQuery("ITEM_INFO_VERSION_LANGUAGE"), _versionId, _cursor -> new ItemInfoVersionLanguageEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
              .build());
        }
        // This branch runs only when at least one row came back, and only the first row is used.
        // Market and video rows read their date column through __readDate.
        _result = ItemInfoResult.builder().itemInfo(_items.get(0))
            .names(__fetch(__nameQuery("ITEM_INFO_PRIMARY_NAME"), id, _cursor -> new ItemInfoPrimaryNameEntity(_cursor.getLong(0), _cursor.getString(1))))
            .alternateNames(__fetch(__nameQuery("ITEM_INFO_ALTERNATIVE_NAME"), id, _cursor -> new ItemInfoAlternativeNameEntity(_cursor.getLong(0), _cursor.getString(1))))
            .expansions(__fetch(__linkQuery("ITEM_INFO_EXPANSION"), id, _cursor -> new ItemInfoExpansionEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
            .marketData(__fetch("SELECT `itemId`,`id`,`condition`,`currency`,`date`,`link`,`note`,`price` FROM `ITEM_INFO_MARKET` WHERE `itemId` = ?", id,
                _cursor -> new ItemInfoMarketEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2), _cursor.getString(3),
                    __readDate(_cursor, 4), _cursor.getString(5), _cursor.getString(6), _cursor.getString(7))))
            .artists(__fetch(__linkQuery("ITEM_INFO_ARTIST"), id, _cursor -> new ItemInfoArtistEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
            .designers(__fetch(__linkQuery("ITEM_INFO_DESIGNER"), id, _cursor -> new ItemInfoDesignerEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
            .publishers(__fetch(__linkQuery("ITEM_INFO_PUBLISHER"), id, _cursor -> new ItemInfoPublisherEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
            .versions(_versions)
            .videos(__fetch("SELECT `itemId`,`id`,`title`,`category`,`language`,`link`,`username`,`userId`,`postDate` FROM `ITEM_INFO_VIDEO` WHERE `itemId` = ?", id,
                _cursor -> new ItemInfoVideoEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2), _cursor.getString(3),
                    _cursor.getString(4), _cursor.getString(5), _cursor.getString(6), _cursor.getString(7), __readDate(_cursor, 8))))
            .categories(__fetch(__linkQuery("ITEM_INFO_CATEGORY"), id, _cursor -> new ItemInfoCategoryEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
            .mechanisms(__fetch(__linkQuery("ITEM_INFO_MECHANICS"), id, _cursor -> new ItemInfoMechanicEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
            .families(__fetch(__linkQuery("ITEM_INFO_FAMILY"), id, _cursor -> new ItemInfoFamilyEntity(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2))))
            .build();
      }
      // Marked successful even when the result is null. Without this, endTransaction would end the
      // read as a rollback.
      __db.setTransactionSuccessful();
      // Returning inside the try still runs finally, so the transaction ends before the caller
      // gets the value.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItemInfo(final ItemInfoEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes only the parent row. Child lists are written by the separate insert methods, each
      // in its own transaction, so an item saved across several calls can end up with only some of
      // its children stored if a later call fails.
      __insertionAdapterOfItemInfoEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItemInfoArtists(final List<ItemInfoArtistEntity> items) {
    // Each list insert below delegates to __insert. An empty list opens and commits a transaction
    // that writes nothing.
    __insert(__insertionAdapterOfItemInfoArtistEntity, items);
  }

  @Override
  public void insertItemInfoCategories(final List<ItemInfoCategoryEntity> items) {
    __insert(__insertionAdapterOfItemInfoCategoryEntity, items);
  }

  @Override
  public void insertItemInfoDesigners(final List<ItemInfoDesignerEntity> items) {
    __insert(__insertionAdapterOfItemInfoDesignerEntity, items);
  }

  @Override
  public void insertItemInfoExpansions(final List<ItemInfoExpansionEntity> items) {
    __insert(__insertionAdapterOfItemInfoExpansionEntity, items);
  }

  @Override
  public void insertItemInfoFamilies(final List<ItemInfoFamilyEntity> items) {
    __insert(__insertionAdapterOfItemInfoFamilyEntity, items);
  }

  @Override
  public void insertItemInfoLanguages(final List<ItemInfoLanguageEntity> items) {
    __insert(__insertionAdapterOfItemInfoLanguageEntity, items);
  }

  @Override
  public void insertItemInfoMechanics(final List<ItemInfoMechanicEntity> items) {
    __insert(__insertionAdapterOfItemInfoMechanicEntity, items);
  }

  @Override
  public void insertItemInfoNames(final List<ItemInfoPrimaryNameEntity> items) {
    __insert(__insertionAdapterOfItemInfoPrimaryNameEntity, items);
  }

  @Override
  public void insertItemInfoPublishers(final List<ItemInfoPublisherEntity> items) {
    __insert(__insertionAdapterOfItemInfoPublisherEntity, items);
  }

  @Override
  public void insertItemInfoAlternateNames(final List<ItemInfoAlternativeNameEntity> items) {
    __insert(__insertionAdapterOfItemInfoAlternativeNameEntity, items);
  }

  @Override
  public void insertItemInfoVersions(final List<ItemInfoVersionEntity> items) {
    // Version rows are keyed by itemId. Their own child rows go through the insertItemVersionInfo
    // methods.
    __insert(__insertionAdapterOfItemInfoVersionEntity, items);
  }

  @Override
  public void insertItemInfoVideos(final List<ItemInfoVideoEntity> items) {
    __insert(__insertionAdapterOfItemInfoVideoEntity, items);
  }

  @Override
  public void insertItemInfoMarkets(final List<ItemInfoMarketEntity> items) {
    __insert(__insertionAdapterOfItemInfoMarketEntity, items);
  }

  @Override
  public void insertItemVersionInfoLanguages(final List<ItemInfoVersionLanguageEntity> items) {
    // The version-level inserts follow the itemId rule noted on the version adapters.
    __insert(__insertionAdapterOfItemInfoVersionLanguageEntity, items);
  }

  @Override
  public void insertItemVersionInfoNames(final List<ItemInfoVersionPrimaryNameEntity> items) {
    __insert(__insertionAdapterOfItemInfoVersionPrimaryNameEntity, items);
  }

  @Override
  public void insertItemVersionInfoPublishers(final List<ItemInfoVersionPublisherEntity> items) {
    __insert(__insertionAdapterOfItemInfoVersionPublisherEntity, items);
  }

  @Override
  public void insertItemVersionInfoAlternateNames(final List<ItemInfoVersionAlternativeNameEntity> items) {
    __insert(__insertionAdapterOfItemInfoVersionAlternativeNameEntity, items);
  }

  @Override
  public void insertItemVersionInfoArtists(final List<ItemInfoVersionArtistEntity> items) {
    __insert(__insertionAdapterOfItemInfoVersionArtistEntity, items);
  }

  @Override
  public void insertItemVersionInfoDesigners(final List<ItemInfoVersionDesignerEntity> items) {
    __insert(__insertionAdapterOfItemInfoVersionDesignerEntity, items);
  }
  /**
   * Fills one statement's placeholders from an entity, which lets a single factory build every
   * insertion adapter.
   */
  private interface Binder<T> {
    void bind(SupportSQLiteStatement stmt, T value);
  }

  /**
   * Turns the cursor's current row into an entity. It must not move the cursor, because __fetch
   * advances it.
   */
  private interface RowReader<T> {
    T read(Cursor cursor);
  }

  /**
   * Wraps a query and a binder into Room's insertion adapter. The query is returned unchanged, so
   * its number of placeholders must equal what the binder binds.
   */
  private <T> EntityInsertionAdapter<T> __insertionAdapter(final String _query, final Binder<T> _binder) {
    return new EntityInsertionAdapter<T>(__db) {
      @Override
      public String createQuery() {
        return _query;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, T value) {
        _binder.bind(stmt, value);
      }
    };
  }

  private <T> void __insert(final EntityInsertionAdapter<T> _adapter, final List<T> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its one compiled statement for each item. Any failure skips
      // setTransactionSuccessful, and every row of the list is rolled back.
      _adapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row the query gives for one key; no rows give an empty list.
  private <T> List<T> __fetch(final String _sql, final long _key, final RowReader<T> _reader) {
    // Takes a pooled query with room for one argument. It goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, _key);
    // false means the cursor isn't copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count, so 4 designer rows give a list with capacity 4.
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_reader.read(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a reader throws, so a failed read
      // doesn't keep either.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The table name is joined into the SQL text, and every caller in this class passes a fixed
   * literal. The key stays a bound parameter. Readers take column 0 as itemId, 1 as id and 2 as
   * value.
   */
  private static String __linkQuery(final String _table) {
    return "SELECT `itemId`,`id`,`value` FROM `" + _table + "` WHERE `itemId` = ?";
  }

  /**
   * Readers take column 0 as itemId and column 1 as value.
   */
  private static String __nameQuery(final String _table) {
    return "SELECT `itemId`,`value` FROM `" + _table + "` WHERE `itemId` = ?";
  }

  /**
   * Positions 1 to 3 follow the itemId, id, value column order shared by every link table.
   */
  private static void __bindLink(SupportSQLiteStatement stmt, long itemId, long id, String value) {
    stmt.bindLong(1, itemId);
    stmt.bindLong(2, id);
    __bindString(stmt, 3, value);
  }

  private static void __bindName(SupportSQLiteStatement stmt, long itemId, String value) {
    stmt.bindLong(1, itemId);
    __bindString(stmt, 2, value);
  }

  /**
   * A null string is bound as SQL NULL explicitly, because bindString can't take null.
   */
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void __bindDate(SupportSQLiteStatement stmt, int index, Date value) {
    final Long _tmp;
    // DateConverter turns the Date into a Long timestamp. A null result is bound as NULL, never as
    // 0.
    _tmp = DateConverter.dateToTimestamp(value);
    if (_tmp == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, _tmp);
    }
  }

  // getLong reads NULL as 0, so a NULL date is checked first and stays null.
  private static Date __readDate(Cursor _cursor, int _index) {
    final Long _tmp;
    if (_cursor.isNull(_index)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getLong(_index);
    }
    // Pairs with __bindDate, so a date written and then read back goes through the same converter.
    return DateConverter.fromTimestamp(_tmp);
  }
}
