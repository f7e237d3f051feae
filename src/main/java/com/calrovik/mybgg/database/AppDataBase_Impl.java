/*
 * Builds and manages the app's Room SQLite database of 30 tables covering game lists, news, the
 * user profile, the collection, plays and players, item details with their versions, images,
 * expansions and lent games. Room calls createOpenHelper with its configuration and receives an
 * open helper whose RoomOpenHelper callback creates, drops, opens, migrates and validates the
 * schema at version 4. createInvalidationTracker names the same tables so observers are told when
 * rows change. clearAllTables empties every table in one transaction. The eleven accessors each
 * create their DAO lazily, at most once per database object, using double-checked locking on a
 * volatile field.
 */
package com.calrovik.mybgg.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calrovik.mybgg.database.daos.CollectionGameDao;
import com.calrovik.mybgg.database.daos.CollectionGameDao_Impl;
import com.calrovik.mybgg.database.daos.ExpansionDao;
import com.calrovik.mybgg.database.daos.ExpansionDao_Impl;
import com.calrovik.mybgg.database.daos.HotGameDao;
import com.calrovik.mybgg.database.daos.HotGameDao_Impl;
import com.calrovik.mybgg.database.daos.ImageDao;
import com.calrovik.mybgg.database.daos.ImageDao_Impl;
import com.calrovik.mybgg.database.daos.ItemInfoDao;
import com.calrovik.mybgg.database.daos.ItemInfoDao_Impl;
import com.calrovik.mybgg.database.daos.LentGamesDao;
import com.calrovik.mybgg.database.daos.LentGamesDao_Impl;
import com.calrovik.mybgg.database.daos.NewsDao;
import com.calrovik.mybgg.database.daos.NewsDao_Impl;
import com.calrovik.mybgg.database.daos.PlayDao;
import com.calrovik.mybgg.database.daos.PlayDao_Impl;
import com.calrovik.mybgg.database.daos.PlayerDao;
import com.calrovik.mybgg.database.daos.PlayerDao_Impl;
import com.calrovik.mybgg.database.daos.ProfileDao;
import com.calrovik.mybgg.database.daos.ProfileDao_Impl;
import com.calrovik.mybgg.database.daos.TopGameDao;
import com.calrovik.mybgg.database.daos.TopGameDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Suppresses unchecked and deprecation warnings for the whole class, so the raw map and set setup
 * and the older helper APIs it calls compile without noise.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cached ItemInfoDao_Impl, null until itemInfoActions first runs. It is volatile so that a
  // reference written inside the synchronized block is seen complete by threads that read it on
  // the unlocked fast path. Every DAO field below works the same way and is written at most once.
  private volatile ItemInfoDao _itemInfoDao;

  // Cache for hotGamesActions; stays null until the first call, then holds the single
  // HotGameDao_Impl tied to this database.
  private volatile HotGameDao _hotGameDao;

  // Cache for topGamesActions; written once under the lock on this, then only read.
  private volatile TopGameDao _topGameDao;

  // Cache for newsActions; null before first use, never cleared afterwards.
  private volatile NewsDao _newsDao;

  // Cache for profileActions; the volatile read is what lets the accessor skip the lock once it is
  // set.
  private volatile ProfileDao _profileDao;

  // Cache for collectionGameActions; holds one CollectionGameDao_Impl bound to this database.
  private volatile CollectionGameDao _collectionGameDao;

  // Cache for playActions; filled lazily under the same lock as the other DAO fields.
  private volatile PlayDao _playDao;

  // Cache for playerActions; null until first requested.
  private volatile PlayerDao _playerDao;

  // Cache for imagesActions; written once, then returned without locking.
  private volatile ImageDao _imageDao;

  // Cache for expansionActions; lazily holds one ExpansionDao_Impl.
  private volatile ExpansionDao _expansionDao;

  // Cache for lentGamesActions; the last of the eleven lazily built DAO references.
  private volatile LentGamesDao _lentGamesDao;

  // Builds the helper that Room uses for every connection to the file. Schema handling lives in
  // the RoomOpenHelper callback built here, and the helper itself comes from whatever factory the
  // configuration carries. Any table added to the schema must be handled in createAllTables,
  // dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables alike, or
  // validation and observation fall out of step.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 4. The first string passed after the delegate must
    // equal the value that createAllTables writes into room_master_table. On open, RoomOpenHelper
    // compares the stored value with it, and the second string is an alternative value it also
    // accepts. When neither matches, it fails rather than use a file laid out differently.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs on a brand-new file before onCreate. Every statement uses IF NOT EXISTS, so a
      // repeated run leaves existing tables untouched. PLAYER is created before PLAY even though
      // it references PLAY; SQLite allows this because foreign keys are resolved when rows are
      // written, not when tables are created.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per game id; rank and published are NOT NULL integers, while thumbnail and name
        // may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HOT_GAME` (`id` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `thumbnail` TEXT, `name` TEXT, `published` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed on rank rather than id, so each rank holds one game, but the same game id could
        // appear at two ranks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TOP_GAME` (`rank` INTEGER NOT NULL, `id` INTEGER NOT NULL, `thumbnail` TEXT, `name` TEXT, PRIMARY KEY(`rank`))");
        // The news title is the primary key, so two items with the same title cannot both be
        // stored; date is a NOT NULL integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NEWS` (`title` TEXT NOT NULL, `thumbnail` TEXT, `author` TEXT, `link` TEXT, `date` INTEGER NOT NULL, `summary` TEXT, PRIMARY KEY(`title`))");
        // Profiles are keyed on the text id; apart from id, only logged is NOT NULL, and every
        // other field may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `USER_PROFILE` (`id` TEXT NOT NULL, `password` TEXT, `nickname` TEXT, `firstName` TEXT, `lastName` TEXT, `avatarLink` TEXT, `yearRegistered` TEXT, `lastLogin` TEXT, `province` TEXT, `country` TEXT, `webaddress` TEXT, `xBoxAccount` TEXT, `wiiAccount` TEXT, `psnAccount` TEXT, `battlenetAccount` TEXT, `steamAccount` TEXT, `tradeRating` TEXT, `marketRating` TEXT, `logged` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is the pair (aliasUser, collId), so one user can hold the same idGame under
        // several collId values, and different users can share a collId. The many flag and count
        // columns are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `COLLECTION_GAME` (`aliasUser` TEXT NOT NULL, `idGame` INTEGER NOT NULL, `name` TEXT, `nameToOrder` TEXT, `image` TEXT, `thumbnail` TEXT, `own` INTEGER NOT NULL, `prevowned` INTEGER NOT NULL, `fortrade` INTEGER NOT NULL, `want` INTEGER NOT NULL, `wanttoplay` INTEGER NOT NULL, `wanttobuy` INTEGER NOT NULL, `wishlist` INTEGER NOT NULL, `preordered` INTEGER NOT NULL, `numplays` INTEGER NOT NULL, `userRating` TEXT, `bggRating` TEXT, `collId` INTEGER NOT NULL, `comment` TEXT, `byUser` TEXT, `expansion` INTEGER NOT NULL, `maxPlayers` INTEGER NOT NULL, `minPlayers` INTEGER NOT NULL, `maxPlayTime` INTEGER NOT NULL, `minPlayTime` INTEGER NOT NULL, `wishListPriority` INTEGER NOT NULL, `privateData` INTEGER NOT NULL, `quantity` TEXT, `pricePaid` TEXT, `priceCurrent` TEXT, `location` TEXT, `pcCurrency` TEXT, `ppCurrency` TEXT, `adquiredFrom` TEXT, `adquisitionDate` TEXT, `privateComment` TEXT, `ranks` TEXT, PRIMARY KEY(`aliasUser`, `collId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PLAYER` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idPlay` INTEGER NOT NULL, `username` TEXT, `idUser` INTEGER NOT NULL, `score` TEXT, `name` TEXT, `startPosition` TEXT, `rating` TEXT, `color` TEXT, `win` INTEGER NOT NULL, `firstPlay` INTEGER NOT NULL, `avatar` INTEGER NOT NULL, `avatarFile` TEXT, FOREIGN KEY(`idPlay`) REFERENCES `PLAY`(`idPlay`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the child column of the foreign key so that lookups by play, and the cascade
        // scan when a play is deleted, need not read the whole PLAYER table. onValidateSchema
        // expects this exact index name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PLAYER_idPlay` ON `PLAYER` (`idPlay`)");
        // idPlay is the key and date is a nullable integer. The columns named SUM(quantity) and
        // MAX(date) are stored columns whose names contain parentheses, so any statement that
        // names them must quote them in backticks, as here, or SQLite will parse them as function
        // calls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PLAY` (`idPlay` INTEGER NOT NULL, `username` TEXT, `date` INTEGER, `quantity` INTEGER NOT NULL, `length` INTEGER NOT NULL, `incomplete` INTEGER NOT NULL, `nowinstats` INTEGER NOT NULL, `location` TEXT, `name` TEXT, `comment` TEXT, `idGame` INTEGER NOT NULL, `day` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `SUM(quantity)` INTEGER NOT NULL, `MAX(date)` TEXT, PRIMARY KEY(`idPlay`))");
        // Parent table for item details, keyed on id. Twelve ITEM_INFO_* tables reference it with
        // ON DELETE CASCADE, so deleting an item removes its publishers, mechanics, market
        // entries, families, expansions, designers, names, artists, categories, versions and
        // videos. Through ITEM_INFO_VERSION, it also removes the six version tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO` (`id` INTEGER NOT NULL, `image` TEXT, `thumbnail` TEXT, `description` TEXT, `published` INTEGER NOT NULL, `minPlayers` INTEGER NOT NULL, `maxPlayers` INTEGER NOT NULL, `minPlayTime` INTEGER NOT NULL, `maxPlayTime` INTEGER NOT NULL, `playingTime` INTEGER NOT NULL, `minAge` INTEGER NOT NULL, `polls` TEXT, `statistics` TEXT, `numberVideos` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is (id, itemId), so the same publisher id can be linked to many items, but only
        // once per item. itemId must match an existing ITEM_INFO.id while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_PUBLISHER` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary key's index starts with id, so it cannot serve lookups by itemId alone. This
        // separate index covers queries for one item's publishers and the cascade delete. Each
        // ITEM_INFO_* child below gets the same kind of index.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_PUBLISHER_itemId` ON `ITEM_INFO_PUBLISHER` (`itemId`)");
        // Same shape and rules as the publisher table: (id, itemId) key and a cascade from
        // ITEM_INFO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_MECHANICS` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_MECHANICS_itemId` ON `ITEM_INFO_MECHANICS` (`itemId`)");
        // Market entries add condition, currency, link, note and price text and a nullable integer
        // date. They are keyed and cascaded like the other item children.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_MARKET` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `condition` TEXT, `currency` TEXT, `date` INTEGER, `link` TEXT, `note` TEXT, `price` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_MARKET_itemId` ON `ITEM_INFO_MARKET` (`itemId`)");
        // Family links for an item: the same three columns and the same key, cascade and index
        // pattern as the publisher table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_FAMILY` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_FAMILY_itemId` ON `ITEM_INFO_FAMILY` (`itemId`)");
        // Expansion links for an item stored as id/value pairs; this table is distinct from
        // EXPANSION_THING, which has no tie to ITEM_INFO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_EXPANSION` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_EXPANSION_itemId` ON `ITEM_INFO_EXPANSION` (`itemId`)");
        // Designer links: an (id, itemId) key and removal together with the owning ITEM_INFO row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_DESIGNER` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_DESIGNER_itemId` ON `ITEM_INFO_DESIGNER` (`itemId`)");
        // This table has no id column, so the name text itself is part of the key (value, itemId)
        // and must be NOT NULL. Inserting the same name twice for one item targets the same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_ALTERNATIVE_NAME` (`itemId` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`value`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_ALTERNATIVE_NAME_itemId` ON `ITEM_INFO_ALTERNATIVE_NAME` (`itemId`)");
        // Artist links for an item, with the same key, cascade and index pattern as the publisher
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_ARTIST` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_ARTIST_itemId` ON `ITEM_INFO_ARTIST` (`itemId`)");
        // Category links for an item, with the same key, cascade and index pattern as the
        // publisher table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_CATEGORY` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_CATEGORY_itemId` ON `ITEM_INFO_CATEGORY` (`itemId`)");
        // Same shape as the alternative-name table: the name text and item id together form the
        // key, so value must not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_PRIMARY_NAME` (`itemId` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`value`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_PRIMARY_NAME_itemId` ON `ITEM_INFO_PRIMARY_NAME` (`itemId`)");
        // Versions of an item, keyed on (id, itemId), with NOT NULL yearPublished and optional
        // size, weight, product code and images. The six ITEM_INFO_VERSION_* tables point at this
        // table's id column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VERSION` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `thumbnail` TEXT, `image` TEXT, `yearPublished` INTEGER NOT NULL, `productCode` TEXT, `width` TEXT, `lenght` TEXT, `depth` TEXT, `weight` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // SQLite only accepts a foreign key whose parent columns are the primary key or carry a
        // unique index. The key here is (id, itemId), so this unique index on id alone is what
        // lets the version child tables reference ITEM_INFO_VERSION(id). It also makes a version
        // id unique across all items.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_id` ON `ITEM_INFO_VERSION` (`id`)");
        // Non-unique index on the owning item, for per-item lookups and for the cascade when an
        // ITEM_INFO row is deleted.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_itemId` ON `ITEM_INFO_VERSION` (`itemId`)");
        // Videos for an item, with a nullable integer postDate and text metadata, keyed on (id,
        // itemId) and cascaded from ITEM_INFO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VIDEO` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `category` TEXT, `language` TEXT, `link` TEXT, `username` TEXT, `userId` TEXT, `postDate` INTEGER, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VIDEO_itemId` ON `ITEM_INFO_VIDEO` (`itemId`)");
        // Unlike the other item tables, this one declares no foreign key and no index. Its rows
        // are therefore not removed by deleting an ITEM_INFO row and must be deleted on their own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_LANGUAGE` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`))");
        // Here itemId refers to ITEM_INFO_VERSION.id, not ITEM_INFO.id, so these names belong to a
        // version and disappear when that version row is deleted. As with the item-level name
        // tables, value is part of the key and NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VERSION_PRIMARY_NAME` (`itemId` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`value`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO_VERSION`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_PRIMARY_NAME_itemId` ON `ITEM_INFO_VERSION_PRIMARY_NAME` (`itemId`)");
        // Alternative names of a version, keyed on (value, itemId), where itemId is a version id;
        // cascaded from ITEM_INFO_VERSION.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VERSION_ALTERNATIVE_NAME` (`itemId` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`value`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO_VERSION`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_ALTERNATIVE_NAME_itemId` ON `ITEM_INFO_VERSION_ALTERNATIVE_NAME` (`itemId`)");
        // Artists of a version; itemId again holds an ITEM_INFO_VERSION id, and rows cascade from
        // that table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VERSION_ARTIST` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO_VERSION`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_ARTIST_itemId` ON `ITEM_INFO_VERSION_ARTIST` (`itemId`)");
        // Publishers of a version, with the same key, cascade and index pattern as the other
        // version child tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VERSION_PUBLISHER` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO_VERSION`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_PUBLISHER_itemId` ON `ITEM_INFO_VERSION_PUBLISHER` (`itemId`)");
        // Designers of a version, keyed on (id, itemId) with itemId pointing at
        // ITEM_INFO_VERSION.id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VERSION_DESIGNER` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO_VERSION`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_DESIGNER_itemId` ON `ITEM_INFO_VERSION_DESIGNER` (`itemId`)");
        // Languages of a version. Unlike ITEM_INFO_LANGUAGE, this table does carry a foreign key
        // and an index, so its rows go when the version is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ITEM_INFO_VERSION_LANGUAGE` (`itemId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`, `itemId`), FOREIGN KEY(`itemId`) REFERENCES `ITEM_INFO_VERSION`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ITEM_INFO_VERSION_LANGUAGE_itemId` ON `ITEM_INFO_VERSION_LANGUAGE` (`itemId`)");
        // Images are keyed on (imageId, thingId), so one image can be listed under several things.
        // There is no foreign key, so these rows are independent of ITEM_INFO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IMAGE_THING` (`imageId` INTEGER NOT NULL, `thingId` INTEGER NOT NULL, `url` TEXT, `urlLG` TEXT, `name` TEXT, `caption` TEXT, `numrecommend` TEXT, PRIMARY KEY(`imageId`, `thingId`))");
        // Expansion records keyed on (expansionId, thingId). The numeric statistics, including
        // rank, are REAL NOT NULL, so every insert must supply them; yearPublished and postDate
        // are text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EXPANSION_THING` (`expansionId` INTEGER NOT NULL, `thingId` INTEGER NOT NULL, `usersRated` REAL NOT NULL, `average` REAL NOT NULL, `averageWeight` REAL NOT NULL, `numOwned` REAL NOT NULL, `numPrevOwned` REAL NOT NULL, `numTrading` REAL NOT NULL, `numWanting` REAL NOT NULL, `numWish` REAL NOT NULL, `numComments` REAL NOT NULL, `yearPublished` TEXT, `rank` REAL NOT NULL, `name` TEXT, `postDate` TEXT, `linkId` TEXT, `linkType` TEXT, `objectType` TEXT, `itemState` TEXT, `href` TEXT, `images` TEXT, PRIMARY KEY(`expansionId`, `thingId`))");
        // A loan is keyed on (gameId, userId, startAt), so the same user can lend the same game
        // again only with a different start time. endsAt may be null. The column `to` needs
        // backticks because TO is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LENT_GAME` (`gameId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `to` TEXT, `startAt` INTEGER NOT NULL, `endsAt` INTEGER, `name` TEXT, `nameToOrder` TEXT, `thumbnail` TEXT, PRIMARY KEY(`gameId`, `userId`, `startAt`))");
        // Room's bookkeeping table that holds the schema identity string; it is not part of the
        // app's data and is not cleared by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed row id keeps exactly one row, so a rerun overwrites rather
        // than adds. The string must stay identical to the first one passed to RoomOpenHelper, or
        // the next open reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1bc6fd321d1270cef08e6a6d1a5e6fb6')");
      }

      // Used by RoomOpenHelper for a destructive migration, after which it recreates the schema
      // through createAllTables. All 30 app tables are dropped; room_master_table is kept because
      // createAllTables replaces its row anyway.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `HOT_GAME`");
        _db.execSQL("DROP TABLE IF EXISTS `TOP_GAME`");
        _db.execSQL("DROP TABLE IF EXISTS `NEWS`");
        _db.execSQL("DROP TABLE IF EXISTS `USER_PROFILE`");
        _db.execSQL("DROP TABLE IF EXISTS `COLLECTION_GAME`");
        _db.execSQL("DROP TABLE IF EXISTS `PLAYER`");
        _db.execSQL("DROP TABLE IF EXISTS `PLAY`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_PUBLISHER`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_MECHANICS`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_MARKET`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_FAMILY`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_EXPANSION`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_DESIGNER`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_ALTERNATIVE_NAME`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_ARTIST`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_CATEGORY`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_PRIMARY_NAME`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VERSION`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VIDEO`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_LANGUAGE`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VERSION_PRIMARY_NAME`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VERSION_ALTERNATIVE_NAME`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VERSION_ARTIST`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VERSION_PUBLISHER`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VERSION_DESIGNER`");
        _db.execSQL("DROP TABLE IF EXISTS `ITEM_INFO_VERSION_LANGUAGE`");
        _db.execSQL("DROP TABLE IF EXISTS `IMAGE_THING`");
        _db.execSQL("DROP TABLE IF EXISTS `EXPANSION_THING`");
        _db.execSQL("DROP TABLE IF EXISTS `LENT_GAME`");
        // mCallbacks is null when the builder registered no callbacks, so the guard avoids a
        // NullPointerException. Otherwise each callback is told, in registration order, that all
        // data was discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, after createAllTables, on a new file. It only forwards to the registered
      // callbacks, which is where any first-run data seeding would happen.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration. The order matters: mDatabase is stored
      // before anything else can query through it, and foreign keys are enabled, since SQLite
      // leaves them off per connection, so the cascades on PLAYER and the item tables take effect.
      // The invalidation tracker is then set up before user callbacks run, so writes made in those
      // callbacks are already observed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's full-text sync triggers before migrations run so that they cannot fire on
      // half-migrated tables. This schema declares no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the real file against the schema this class expects, for example after a migration.
      // For each table it builds the expected TableInfo, reads the actual one with TableInfo.read
      // and compares columns, foreign keys and indices. It stops at the first mismatch and returns
      // a result naming the table, the entity class and both descriptions, which RoomOpenHelper
      // turns into an exception.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, notNull, position in the primary key (0 when
        // not in it, otherwise 1-based), default value and origin. The HashMap size hint equals
        // the column count, 5 here.
        final HashMap<String, TableInfo.Column> _columnsHOTGAME = new HashMap<String, TableInfo.Column>(5);
        // For HOT_GAME, id is INTEGER, NOT NULL and position 1, matching PRIMARY KEY(`id`); rank
        // is NOT NULL but position 0 because it is not part of the key.
        _columnsHOTGAME.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHOTGAME.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHOTGAME.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHOTGAME.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHOTGAME.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must have no foreign keys and no indices either; an extra
        // one found in the file counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHOTGAME = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHOTGAME = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHOTGAME = new TableInfo("HOT_GAME", _columnsHOTGAME, _foreignKeysHOTGAME, _indicesHOTGAME);
        // Reads the live table's structure from the open database, so the comparison reflects what
        // the file really holds, not what this class created.
        final TableInfo _existingHOTGAME = TableInfo.read(_db, "HOT_GAME");
        // A single difference in type, nullability, key position, foreign key or index fails the
        // whole open. The message embeds both descriptions, for example an expected column missing
        // from the found set.
        if (! _infoHOTGAME.equals(_existingHOTGAME)) {
          return new RoomOpenHelper.ValidationResult(false, "HOT_GAME(com.calrovik.mybgg.database.entities.HotGameEntity).\n"
                  + " Expected:\n" + _infoHOTGAME + "\n"
                  + " Found:\n" + _existingHOTGAME);
        }
        final HashMap<String, TableInfo.Column> _columnsTOPGAME = new HashMap<String, TableInfo.Column>(4);
        // In TOP_GAME the key column is rank, position 1, while id is an ordinary NOT NULL column,
        // matching the DDL in createAllTables.
        _columnsTOPGAME.put("rank", new TableInfo.Column("rank", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTOPGAME.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTOPGAME.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTOPGAME.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTOPGAME = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTOPGAME = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTOPGAME = new TableInfo("TOP_GAME", _columnsTOPGAME, _foreignKeysTOPGAME, _indicesTOPGAME);
        final TableInfo _existingTOPGAME = TableInfo.read(_db, "TOP_GAME");
        if (! _infoTOPGAME.equals(_existingTOPGAME)) {
          return new RoomOpenHelper.ValidationResult(false, "TOP_GAME(com.calrovik.mybgg.database.entities.TopGameEntity).\n"
                  + " Expected:\n" + _infoTOPGAME + "\n"
                  + " Found:\n" + _existingTOPGAME);
        }
        final HashMap<String, TableInfo.Column> _columnsNEWS = new HashMap<String, TableInfo.Column>(6);
        // title is the only key column; a nullable title in the file would fail this check because
        // notNull is true.
        _columnsNEWS.put("title", new TableInfo.Column("title", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNEWS.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNEWS.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNEWS.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNEWS.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNEWS.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNEWS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNEWS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNEWS = new TableInfo("NEWS", _columnsNEWS, _foreignKeysNEWS, _indicesNEWS);
        final TableInfo _existingNEWS = TableInfo.read(_db, "NEWS");
        if (! _infoNEWS.equals(_existingNEWS)) {
          return new RoomOpenHelper.ValidationResult(false, "NEWS(com.calrovik.mybgg.database.entities.NewsEntity).\n"
                  + " Expected:\n" + _infoNEWS + "\n"
                  + " Found:\n" + _existingNEWS);
        }
        // Nineteen columns are expected; id (position 1) and logged are the only NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsUSERPROFILE = new HashMap<String, TableInfo.Column>(19);
        _columnsUSERPROFILE.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("avatarLink", new TableInfo.Column("avatarLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("yearRegistered", new TableInfo.Column("yearRegistered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("lastLogin", new TableInfo.Column("lastLogin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("webaddress", new TableInfo.Column("webaddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("xBoxAccount", new TableInfo.Column("xBoxAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("wiiAccount", new TableInfo.Column("wiiAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("psnAccount", new TableInfo.Column("psnAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("battlenetAccount", new TableInfo.Column("battlenetAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("steamAccount", new TableInfo.Column("steamAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("tradeRating", new TableInfo.Column("tradeRating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("marketRating", new TableInfo.Column("marketRating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERPROFILE.put("logged", new TableInfo.Column("logged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUSERPROFILE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUSERPROFILE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUSERPROFILE = new TableInfo("USER_PROFILE", _columnsUSERPROFILE, _foreignKeysUSERPROFILE, _indicesUSERPROFILE);
        final TableInfo _existingUSERPROFILE = TableInfo.read(_db, "USER_PROFILE");
        if (! _infoUSERPROFILE.equals(_existingUSERPROFILE)) {
          return new RoomOpenHelper.ValidationResult(false, "USER_PROFILE(com.calrovik.mybgg.database.entities.ProfileEntity).\n"
                  + " Expected:\n" + _infoUSERPROFILE + "\n"
                  + " Found:\n" + _existingUSERPROFILE);
        }
        // Thirty-seven columns; the key positions must match the declared order PRIMARY
        // KEY(`aliasUser`, `collId`).
        final HashMap<String, TableInfo.Column> _columnsCOLLECTIONGAME = new HashMap<String, TableInfo.Column>(37);
        // aliasUser is key position 1, the first column of the composite key.
        _columnsCOLLECTIONGAME.put("aliasUser", new TableInfo.Column("aliasUser", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("idGame", new TableInfo.Column("idGame", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("nameToOrder", new TableInfo.Column("nameToOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("own", new TableInfo.Column("own", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("prevowned", new TableInfo.Column("prevowned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("fortrade", new TableInfo.Column("fortrade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("want", new TableInfo.Column("want", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("wanttoplay", new TableInfo.Column("wanttoplay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("wanttobuy", new TableInfo.Column("wanttobuy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("wishlist", new TableInfo.Column("wishlist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("preordered", new TableInfo.Column("preordered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("numplays", new TableInfo.Column("numplays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("userRating", new TableInfo.Column("userRating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("bggRating", new TableInfo.Column("bggRating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // collId is key position 2 even though it appears later in the column list. Positions
        // follow the key declaration, not the order of the columns.
        _columnsCOLLECTIONGAME.put("collId", new TableInfo.Column("collId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("byUser", new TableInfo.Column("byUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("expansion", new TableInfo.Column("expansion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("maxPlayers", new TableInfo.Column("maxPlayers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("minPlayers", new TableInfo.Column("minPlayers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("maxPlayTime", new TableInfo.Column("maxPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("minPlayTime", new TableInfo.Column("minPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("wishListPriority", new TableInfo.Column("wishListPriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("privateData", new TableInfo.Column("privateData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("pricePaid", new TableInfo.Column("pricePaid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("priceCurrent", new TableInfo.Column("priceCurrent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("pcCurrency", new TableInfo.Column("pcCurrency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("ppCurrency", new TableInfo.Column("ppCurrency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("adquiredFrom", new TableInfo.Column("adquiredFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("adquisitionDate", new TableInfo.Column("adquisitionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("privateComment", new TableInfo.Column("privateComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOLLECTIONGAME.put("ranks", new TableInfo.Column("ranks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCOLLECTIONGAME = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCOLLECTIONGAME = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCOLLECTIONGAME = new TableInfo("COLLECTION_GAME", _columnsCOLLECTIONGAME, _foreignKeysCOLLECTIONGAME, _indicesCOLLECTIONGAME);
        final TableInfo _existingCOLLECTIONGAME = TableInfo.read(_db, "COLLECTION_GAME");
        if (! _infoCOLLECTIONGAME.equals(_existingCOLLECTIONGAME)) {
          return new RoomOpenHelper.ValidationResult(false, "COLLECTION_GAME(com.calrovik.mybgg.database.entities.CollectionGameEntity).\n"
                  + " Expected:\n" + _infoCOLLECTIONGAME + "\n"
                  + " Found:\n" + _existingCOLLECTIONGAME);
        }
        // PLAYER is the first table checked with a foreign key and an index; both sets must match
        // exactly.
        final HashMap<String, TableInfo.Column> _columnsPLAYER = new HashMap<String, TableInfo.Column>(13);
        // The autoincrement id is checked only as an INTEGER NOT NULL key at position 1; the check
        // does not cover AUTOINCREMENT itself.
        _columnsPLAYER.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("idPlay", new TableInfo.Column("idPlay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("idUser", new TableInfo.Column("idUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("startPosition", new TableInfo.Column("startPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("win", new TableInfo.Column("win", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("firstPlay", new TableInfo.Column("firstPlay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("avatar", new TableInfo.Column("avatar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAYER.put("avatarFile", new TableInfo.Column("avatarFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPLAYER = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. Here that is PLAYER.idPlay to PLAY.idPlay with CASCADE on
        // delete, matching the DDL in createAllTables.
        _foreignKeysPLAYER.add(new TableInfo.ForeignKey("PLAY", "CASCADE", "NO ACTION", Arrays.asList("idPlay"), Arrays.asList("idPlay")));
        final HashSet<TableInfo.Index> _indicesPLAYER = new HashSet<TableInfo.Index>(1);
        // Index arguments are the name, whether it is unique (false here) and its columns; the
        // name must match the one used in CREATE INDEX.
        _indicesPLAYER.add(new TableInfo.Index("index_PLAYER_idPlay", false, Arrays.asList("idPlay")));
        final TableInfo _infoPLAYER = new TableInfo("PLAYER", _columnsPLAYER, _foreignKeysPLAYER, _indicesPLAYER);
        final TableInfo _existingPLAYER = TableInfo.read(_db, "PLAYER");
        if (! _infoPLAYER.equals(_existingPLAYER)) {
          return new RoomOpenHelper.ValidationResult(false, "PLAYER(com.calrovik.mybgg.database.entities.PlayerEntity).\n"
                  + " Expected:\n" + _infoPLAYER + "\n"
                  + " Found:\n" + _existingPLAYER);
        }
        // Sixteen columns are expected for PLAY, with no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsPLAY = new HashMap<String, TableInfo.Column>(16);
        _columnsPLAY.put("idPlay", new TableInfo.Column("idPlay", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // date is INTEGER but nullable (notNull false), unlike quantity and the day, month and
        // year columns.
        _columnsPLAY.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("incomplete", new TableInfo.Column("incomplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("nowinstats", new TableInfo.Column("nowinstats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("idGame", new TableInfo.Column("idGame", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPLAY.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected column names include the parentheses literally, so a file whose columns
        // were renamed would fail here.
        _columnsPLAY.put("SUM(quantity)", new TableInfo.Column("SUM(quantity)", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared TEXT and nullable, unlike its integer sibling on the previous line.
        _columnsPLAY.put("MAX(date)", new TableInfo.Column("MAX(date)", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPLAY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPLAY = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPLAY = new TableInfo("PLAY", _columnsPLAY, _foreignKeysPLAY, _indicesPLAY);
        final TableInfo _existingPLAY = TableInfo.read(_db, "PLAY");
        if (! _infoPLAY.equals(_existingPLAY)) {
          return new RoomOpenHelper.ValidationResult(false, "PLAY(com.calrovik.mybgg.database.entities.PlayEntity).\n"
                  + " Expected:\n" + _infoPLAY + "\n"
                  + " Found:\n" + _existingPLAY);
        }
        // Fourteen columns; polls and statistics are nullable TEXT while the numeric details are
        // NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsITEMINFO = new HashMap<String, TableInfo.Column>(14);
        _columnsITEMINFO.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("minPlayers", new TableInfo.Column("minPlayers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("maxPlayers", new TableInfo.Column("maxPlayers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("minPlayTime", new TableInfo.Column("minPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("maxPlayTime", new TableInfo.Column("maxPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("playingTime", new TableInfo.Column("playingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("minAge", new TableInfo.Column("minAge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("polls", new TableInfo.Column("polls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("statistics", new TableInfo.Column("statistics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFO.put("numberVideos", new TableInfo.Column("numberVideos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesITEMINFO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoITEMINFO = new TableInfo("ITEM_INFO", _columnsITEMINFO, _foreignKeysITEMINFO, _indicesITEMINFO);
        final TableInfo _existingITEMINFO = TableInfo.read(_db, "ITEM_INFO");
        if (! _infoITEMINFO.equals(_existingITEMINFO)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO(com.calrovik.mybgg.database.entities.ItemInfoEntity).\n"
                  + " Expected:\n" + _infoITEMINFO + "\n"
                  + " Found:\n" + _existingITEMINFO);
        }
        // Each ITEM_INFO_* child table is checked for its columns, a CASCADE foreign key to
        // ITEM_INFO(id) and its itemId index.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOPUBLISHER = new HashMap<String, TableInfo.Column>(3);
        // itemId is key position 2 and id is position 1, following PRIMARY KEY(`id`, `itemId`) in
        // the DDL even though itemId is declared first.
        _columnsITEMINFOPUBLISHER.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOPUBLISHER.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOPUBLISHER.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOPUBLISHER = new HashSet<TableInfo.ForeignKey>(1);
        // Child column itemId maps to parent column id of ITEM_INFO, with delete cascading and
        // update taking no action.
        _foreignKeysITEMINFOPUBLISHER.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOPUBLISHER = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOPUBLISHER.add(new TableInfo.Index("index_ITEM_INFO_PUBLISHER_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOPUBLISHER = new TableInfo("ITEM_INFO_PUBLISHER", _columnsITEMINFOPUBLISHER, _foreignKeysITEMINFOPUBLISHER, _indicesITEMINFOPUBLISHER);
        final TableInfo _existingITEMINFOPUBLISHER = TableInfo.read(_db, "ITEM_INFO_PUBLISHER");
        if (! _infoITEMINFOPUBLISHER.equals(_existingITEMINFOPUBLISHER)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_PUBLISHER(com.calrovik.mybgg.database.entities.ItemInfoPublisherEntity).\n"
                  + " Expected:\n" + _infoITEMINFOPUBLISHER + "\n"
                  + " Found:\n" + _existingITEMINFOPUBLISHER);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOMECHANICS = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOMECHANICS.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMECHANICS.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMECHANICS.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOMECHANICS = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOMECHANICS.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOMECHANICS = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOMECHANICS.add(new TableInfo.Index("index_ITEM_INFO_MECHANICS_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOMECHANICS = new TableInfo("ITEM_INFO_MECHANICS", _columnsITEMINFOMECHANICS, _foreignKeysITEMINFOMECHANICS, _indicesITEMINFOMECHANICS);
        final TableInfo _existingITEMINFOMECHANICS = TableInfo.read(_db, "ITEM_INFO_MECHANICS");
        if (! _infoITEMINFOMECHANICS.equals(_existingITEMINFOMECHANICS)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_MECHANICS(com.calrovik.mybgg.database.entities.ItemInfoMechanicEntity).\n"
                  + " Expected:\n" + _infoITEMINFOMECHANICS + "\n"
                  + " Found:\n" + _existingITEMINFOMECHANICS);
        }
        // Eight market columns; date is checked as a nullable INTEGER, the others besides the key
        // are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOMARKET = new HashMap<String, TableInfo.Column>(8);
        _columnsITEMINFOMARKET.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMARKET.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMARKET.put("condition", new TableInfo.Column("condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMARKET.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMARKET.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMARKET.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMARKET.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOMARKET.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOMARKET = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOMARKET.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOMARKET = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOMARKET.add(new TableInfo.Index("index_ITEM_INFO_MARKET_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOMARKET = new TableInfo("ITEM_INFO_MARKET", _columnsITEMINFOMARKET, _foreignKeysITEMINFOMARKET, _indicesITEMINFOMARKET);
        final TableInfo _existingITEMINFOMARKET = TableInfo.read(_db, "ITEM_INFO_MARKET");
        if (! _infoITEMINFOMARKET.equals(_existingITEMINFOMARKET)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_MARKET(com.calrovik.mybgg.database.entities.ItemInfoMarketEntity).\n"
                  + " Expected:\n" + _infoITEMINFOMARKET + "\n"
                  + " Found:\n" + _existingITEMINFOMARKET);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOFAMILY = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOFAMILY.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOFAMILY.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOFAMILY.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOFAMILY = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOFAMILY.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOFAMILY = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOFAMILY.add(new TableInfo.Index("index_ITEM_INFO_FAMILY_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOFAMILY = new TableInfo("ITEM_INFO_FAMILY", _columnsITEMINFOFAMILY, _foreignKeysITEMINFOFAMILY, _indicesITEMINFOFAMILY);
        final TableInfo _existingITEMINFOFAMILY = TableInfo.read(_db, "ITEM_INFO_FAMILY");
        if (! _infoITEMINFOFAMILY.equals(_existingITEMINFOFAMILY)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_FAMILY(com.calrovik.mybgg.database.entities.ItemInfoFamilyEntity).\n"
                  + " Expected:\n" + _infoITEMINFOFAMILY + "\n"
                  + " Found:\n" + _existingITEMINFOFAMILY);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOEXPANSION = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOEXPANSION.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOEXPANSION.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOEXPANSION.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOEXPANSION = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOEXPANSION.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOEXPANSION = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOEXPANSION.add(new TableInfo.Index("index_ITEM_INFO_EXPANSION_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOEXPANSION = new TableInfo("ITEM_INFO_EXPANSION", _columnsITEMINFOEXPANSION, _foreignKeysITEMINFOEXPANSION, _indicesITEMINFOEXPANSION);
        final TableInfo _existingITEMINFOEXPANSION = TableInfo.read(_db, "ITEM_INFO_EXPANSION");
        if (! _infoITEMINFOEXPANSION.equals(_existingITEMINFOEXPANSION)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_EXPANSION(com.calrovik.mybgg.database.entities.ItemInfoExpansionEntity).\n"
                  + " Expected:\n" + _infoITEMINFOEXPANSION + "\n"
                  + " Found:\n" + _existingITEMINFOEXPANSION);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFODESIGNER = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFODESIGNER.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFODESIGNER.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFODESIGNER.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFODESIGNER = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFODESIGNER.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFODESIGNER = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFODESIGNER.add(new TableInfo.Index("index_ITEM_INFO_DESIGNER_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFODESIGNER = new TableInfo("ITEM_INFO_DESIGNER", _columnsITEMINFODESIGNER, _foreignKeysITEMINFODESIGNER, _indicesITEMINFODESIGNER);
        final TableInfo _existingITEMINFODESIGNER = TableInfo.read(_db, "ITEM_INFO_DESIGNER");
        if (! _infoITEMINFODESIGNER.equals(_existingITEMINFODESIGNER)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_DESIGNER(com.calrovik.mybgg.database.entities.ItemInfoDesignerEntity).\n"
                  + " Expected:\n" + _infoITEMINFODESIGNER + "\n"
                  + " Found:\n" + _existingITEMINFODESIGNER);
        }
        // The alternative-name table has only two columns, and its key puts value first (position
        // 1) and itemId second.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOALTERNATIVENAME = new HashMap<String, TableInfo.Column>(2);
        _columnsITEMINFOALTERNATIVENAME.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // value must be NOT NULL here because key columns are declared that way in the DDL.
        _columnsITEMINFOALTERNATIVENAME.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOALTERNATIVENAME = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOALTERNATIVENAME.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOALTERNATIVENAME = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOALTERNATIVENAME.add(new TableInfo.Index("index_ITEM_INFO_ALTERNATIVE_NAME_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOALTERNATIVENAME = new TableInfo("ITEM_INFO_ALTERNATIVE_NAME", _columnsITEMINFOALTERNATIVENAME, _foreignKeysITEMINFOALTERNATIVENAME, _indicesITEMINFOALTERNATIVENAME);
        final TableInfo _existingITEMINFOALTERNATIVENAME = TableInfo.read(_db, "ITEM_INFO_ALTERNATIVE_NAME");
        if (! _infoITEMINFOALTERNATIVENAME.equals(_existingITEMINFOALTERNATIVENAME)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_ALTERNATIVE_NAME(com.calrovik.mybgg.database.entities.ItemInfoAlternativeNameEntity).\n"
                  + " Expected:\n" + _infoITEMINFOALTERNATIVENAME + "\n"
                  + " Found:\n" + _existingITEMINFOALTERNATIVENAME);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOARTIST = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOARTIST.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOARTIST.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOARTIST.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOARTIST = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOARTIST.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOARTIST = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOARTIST.add(new TableInfo.Index("index_ITEM_INFO_ARTIST_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOARTIST = new TableInfo("ITEM_INFO_ARTIST", _columnsITEMINFOARTIST, _foreignKeysITEMINFOARTIST, _indicesITEMINFOARTIST);
        final TableInfo _existingITEMINFOARTIST = TableInfo.read(_db, "ITEM_INFO_ARTIST");
        if (! _infoITEMINFOARTIST.equals(_existingITEMINFOARTIST)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_ARTIST(com.calrovik.mybgg.database.entities.ItemInfoArtistEntity).\n"
                  + " Expected:\n" + _infoITEMINFOARTIST + "\n"
                  + " Found:\n" + _existingITEMINFOARTIST);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOCATEGORY = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOCATEGORY.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOCATEGORY.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOCATEGORY.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOCATEGORY = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOCATEGORY.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOCATEGORY = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOCATEGORY.add(new TableInfo.Index("index_ITEM_INFO_CATEGORY_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOCATEGORY = new TableInfo("ITEM_INFO_CATEGORY", _columnsITEMINFOCATEGORY, _foreignKeysITEMINFOCATEGORY, _indicesITEMINFOCATEGORY);
        final TableInfo _existingITEMINFOCATEGORY = TableInfo.read(_db, "ITEM_INFO_CATEGORY");
        if (! _infoITEMINFOCATEGORY.equals(_existingITEMINFOCATEGORY)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_CATEGORY(com.calrovik.mybgg.database.entities.ItemInfoCategoryEntity).\n"
                  + " Expected:\n" + _infoITEMINFOCATEGORY + "\n"
                  + " Found:\n" + _existingITEMINFOCATEGORY);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOPRIMARYNAME = new HashMap<String, TableInfo.Column>(2);
        _columnsITEMINFOPRIMARYNAME.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOPRIMARYNAME.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOPRIMARYNAME = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOPRIMARYNAME.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOPRIMARYNAME = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOPRIMARYNAME.add(new TableInfo.Index("index_ITEM_INFO_PRIMARY_NAME_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOPRIMARYNAME = new TableInfo("ITEM_INFO_PRIMARY_NAME", _columnsITEMINFOPRIMARYNAME, _foreignKeysITEMINFOPRIMARYNAME, _indicesITEMINFOPRIMARYNAME);
        final TableInfo _existingITEMINFOPRIMARYNAME = TableInfo.read(_db, "ITEM_INFO_PRIMARY_NAME");
        if (! _infoITEMINFOPRIMARYNAME.equals(_existingITEMINFOPRIMARYNAME)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_PRIMARY_NAME(com.calrovik.mybgg.database.entities.ItemInfoPrimaryNameEntity).\n"
                  + " Expected:\n" + _infoITEMINFOPRIMARYNAME + "\n"
                  + " Found:\n" + _existingITEMINFOPRIMARYNAME);
        }
        // Ten version columns, with yearPublished the only NOT NULL column outside the key.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVERSION = new HashMap<String, TableInfo.Column>(10);
        _columnsITEMINFOVERSION.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("yearPublished", new TableInfo.Column("yearPublished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("productCode", new TableInfo.Column("productCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("width", new TableInfo.Column("width", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("lenght", new TableInfo.Column("lenght", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("depth", new TableInfo.Column("depth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSION.put("weight", new TableInfo.Column("weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVERSION = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOVERSION.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        // This table is the one item child expected to carry two indices, the unique one on id and
        // the plain one on itemId.
        final HashSet<TableInfo.Index> _indicesITEMINFOVERSION = new HashSet<TableInfo.Index>(2);
        // The unique flag is true; the version child tables depend on this index to reference id,
        // so it cannot be made non-unique without also changing those foreign keys.
        _indicesITEMINFOVERSION.add(new TableInfo.Index("index_ITEM_INFO_VERSION_id", true, Arrays.asList("id")));
        _indicesITEMINFOVERSION.add(new TableInfo.Index("index_ITEM_INFO_VERSION_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVERSION = new TableInfo("ITEM_INFO_VERSION", _columnsITEMINFOVERSION, _foreignKeysITEMINFOVERSION, _indicesITEMINFOVERSION);
        final TableInfo _existingITEMINFOVERSION = TableInfo.read(_db, "ITEM_INFO_VERSION");
        if (! _infoITEMINFOVERSION.equals(_existingITEMINFOVERSION)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VERSION(com.calrovik.mybgg.database.entities.ItemInfoVersionEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVERSION + "\n"
                  + " Found:\n" + _existingITEMINFOVERSION);
        }
        // Nine video columns; postDate is a nullable INTEGER and the rest outside the key are
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVIDEO = new HashMap<String, TableInfo.Column>(9);
        _columnsITEMINFOVIDEO.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVIDEO.put("postDate", new TableInfo.Column("postDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVIDEO = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOVIDEO.add(new TableInfo.ForeignKey("ITEM_INFO", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOVIDEO = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOVIDEO.add(new TableInfo.Index("index_ITEM_INFO_VIDEO_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVIDEO = new TableInfo("ITEM_INFO_VIDEO", _columnsITEMINFOVIDEO, _foreignKeysITEMINFOVIDEO, _indicesITEMINFOVIDEO);
        final TableInfo _existingITEMINFOVIDEO = TableInfo.read(_db, "ITEM_INFO_VIDEO");
        if (! _infoITEMINFOVIDEO.equals(_existingITEMINFOVIDEO)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VIDEO(com.calrovik.mybgg.database.entities.ItemInfoVideoEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVIDEO + "\n"
                  + " Found:\n" + _existingITEMINFOVIDEO);
        }
        // ITEM_INFO_LANGUAGE is expected with the same three columns as the other id/value tables.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOLANGUAGE = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOLANGUAGE.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOLANGUAGE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOLANGUAGE.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, matching the DDL, which gives this table neither a foreign key nor
        // an index; adding either in one place requires adding it in the other.
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOLANGUAGE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesITEMINFOLANGUAGE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoITEMINFOLANGUAGE = new TableInfo("ITEM_INFO_LANGUAGE", _columnsITEMINFOLANGUAGE, _foreignKeysITEMINFOLANGUAGE, _indicesITEMINFOLANGUAGE);
        final TableInfo _existingITEMINFOLANGUAGE = TableInfo.read(_db, "ITEM_INFO_LANGUAGE");
        if (! _infoITEMINFOLANGUAGE.equals(_existingITEMINFOLANGUAGE)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_LANGUAGE(com.calrovik.mybgg.database.entities.ItemInfoLanguageEntity).\n"
                  + " Expected:\n" + _infoITEMINFOLANGUAGE + "\n"
                  + " Found:\n" + _existingITEMINFOLANGUAGE);
        }
        // Version-level name tables follow the item-level ones, but their foreign key targets
        // ITEM_INFO_VERSION.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVERSIONPRIMARYNAME = new HashMap<String, TableInfo.Column>(2);
        _columnsITEMINFOVERSIONPRIMARYNAME.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONPRIMARYNAME.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVERSIONPRIMARYNAME = new HashSet<TableInfo.ForeignKey>(1);
        // Child itemId maps to ITEM_INFO_VERSION.id, the column made unique by
        // index_ITEM_INFO_VERSION_id.
        _foreignKeysITEMINFOVERSIONPRIMARYNAME.add(new TableInfo.ForeignKey("ITEM_INFO_VERSION", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOVERSIONPRIMARYNAME = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOVERSIONPRIMARYNAME.add(new TableInfo.Index("index_ITEM_INFO_VERSION_PRIMARY_NAME_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVERSIONPRIMARYNAME = new TableInfo("ITEM_INFO_VERSION_PRIMARY_NAME", _columnsITEMINFOVERSIONPRIMARYNAME, _foreignKeysITEMINFOVERSIONPRIMARYNAME, _indicesITEMINFOVERSIONPRIMARYNAME);
        final TableInfo _existingITEMINFOVERSIONPRIMARYNAME = TableInfo.read(_db, "ITEM_INFO_VERSION_PRIMARY_NAME");
        if (! _infoITEMINFOVERSIONPRIMARYNAME.equals(_existingITEMINFOVERSIONPRIMARYNAME)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VERSION_PRIMARY_NAME(com.calrovik.mybgg.database.entities.ItemInfoVersionPrimaryNameEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVERSIONPRIMARYNAME + "\n"
                  + " Found:\n" + _existingITEMINFOVERSIONPRIMARYNAME);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVERSIONALTERNATIVENAME = new HashMap<String, TableInfo.Column>(2);
        _columnsITEMINFOVERSIONALTERNATIVENAME.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONALTERNATIVENAME.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVERSIONALTERNATIVENAME = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOVERSIONALTERNATIVENAME.add(new TableInfo.ForeignKey("ITEM_INFO_VERSION", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOVERSIONALTERNATIVENAME = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOVERSIONALTERNATIVENAME.add(new TableInfo.Index("index_ITEM_INFO_VERSION_ALTERNATIVE_NAME_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVERSIONALTERNATIVENAME = new TableInfo("ITEM_INFO_VERSION_ALTERNATIVE_NAME", _columnsITEMINFOVERSIONALTERNATIVENAME, _foreignKeysITEMINFOVERSIONALTERNATIVENAME, _indicesITEMINFOVERSIONALTERNATIVENAME);
        final TableInfo _existingITEMINFOVERSIONALTERNATIVENAME = TableInfo.read(_db, "ITEM_INFO_VERSION_ALTERNATIVE_NAME");
        if (! _infoITEMINFOVERSIONALTERNATIVENAME.equals(_existingITEMINFOVERSIONALTERNATIVENAME)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VERSION_ALTERNATIVE_NAME(com.calrovik.mybgg.database.entities.ItemInfoVersionAlternativeNameEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVERSIONALTERNATIVENAME + "\n"
                  + " Found:\n" + _existingITEMINFOVERSIONALTERNATIVENAME);
        }
        // The version artist, publisher, designer and language checks are identical in shape:
        // three columns, a cascade to ITEM_INFO_VERSION and an itemId index.
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVERSIONARTIST = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOVERSIONARTIST.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONARTIST.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONARTIST.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVERSIONARTIST = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOVERSIONARTIST.add(new TableInfo.ForeignKey("ITEM_INFO_VERSION", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOVERSIONARTIST = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOVERSIONARTIST.add(new TableInfo.Index("index_ITEM_INFO_VERSION_ARTIST_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVERSIONARTIST = new TableInfo("ITEM_INFO_VERSION_ARTIST", _columnsITEMINFOVERSIONARTIST, _foreignKeysITEMINFOVERSIONARTIST, _indicesITEMINFOVERSIONARTIST);
        final TableInfo _existingITEMINFOVERSIONARTIST = TableInfo.read(_db, "ITEM_INFO_VERSION_ARTIST");
        if (! _infoITEMINFOVERSIONARTIST.equals(_existingITEMINFOVERSIONARTIST)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VERSION_ARTIST(com.calrovik.mybgg.database.entities.ItemInfoVersionArtistEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVERSIONARTIST + "\n"
                  + " Found:\n" + _existingITEMINFOVERSIONARTIST);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVERSIONPUBLISHER = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOVERSIONPUBLISHER.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONPUBLISHER.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONPUBLISHER.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVERSIONPUBLISHER = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOVERSIONPUBLISHER.add(new TableInfo.ForeignKey("ITEM_INFO_VERSION", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOVERSIONPUBLISHER = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOVERSIONPUBLISHER.add(new TableInfo.Index("index_ITEM_INFO_VERSION_PUBLISHER_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVERSIONPUBLISHER = new TableInfo("ITEM_INFO_VERSION_PUBLISHER", _columnsITEMINFOVERSIONPUBLISHER, _foreignKeysITEMINFOVERSIONPUBLISHER, _indicesITEMINFOVERSIONPUBLISHER);
        final TableInfo _existingITEMINFOVERSIONPUBLISHER = TableInfo.read(_db, "ITEM_INFO_VERSION_PUBLISHER");
        if (! _infoITEMINFOVERSIONPUBLISHER.equals(_existingITEMINFOVERSIONPUBLISHER)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VERSION_PUBLISHER(com.calrovik.mybgg.database.entities.ItemInfoVersionPublisherEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVERSIONPUBLISHER + "\n"
                  + " Found:\n" + _existingITEMINFOVERSIONPUBLISHER);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVERSIONDESIGNER = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOVERSIONDESIGNER.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONDESIGNER.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONDESIGNER.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVERSIONDESIGNER = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOVERSIONDESIGNER.add(new TableInfo.ForeignKey("ITEM_INFO_VERSION", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOVERSIONDESIGNER = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOVERSIONDESIGNER.add(new TableInfo.Index("index_ITEM_INFO_VERSION_DESIGNER_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVERSIONDESIGNER = new TableInfo("ITEM_INFO_VERSION_DESIGNER", _columnsITEMINFOVERSIONDESIGNER, _foreignKeysITEMINFOVERSIONDESIGNER, _indicesITEMINFOVERSIONDESIGNER);
        final TableInfo _existingITEMINFOVERSIONDESIGNER = TableInfo.read(_db, "ITEM_INFO_VERSION_DESIGNER");
        if (! _infoITEMINFOVERSIONDESIGNER.equals(_existingITEMINFOVERSIONDESIGNER)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VERSION_DESIGNER(com.calrovik.mybgg.database.entities.ItemInfoVersionDesignerEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVERSIONDESIGNER + "\n"
                  + " Found:\n" + _existingITEMINFOVERSIONDESIGNER);
        }
        final HashMap<String, TableInfo.Column> _columnsITEMINFOVERSIONLANGUAGE = new HashMap<String, TableInfo.Column>(3);
        _columnsITEMINFOVERSIONLANGUAGE.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONLANGUAGE.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsITEMINFOVERSIONLANGUAGE.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysITEMINFOVERSIONLANGUAGE = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysITEMINFOVERSIONLANGUAGE.add(new TableInfo.ForeignKey("ITEM_INFO_VERSION", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesITEMINFOVERSIONLANGUAGE = new HashSet<TableInfo.Index>(1);
        _indicesITEMINFOVERSIONLANGUAGE.add(new TableInfo.Index("index_ITEM_INFO_VERSION_LANGUAGE_itemId", false, Arrays.asList("itemId")));
        final TableInfo _infoITEMINFOVERSIONLANGUAGE = new TableInfo("ITEM_INFO_VERSION_LANGUAGE", _columnsITEMINFOVERSIONLANGUAGE, _foreignKeysITEMINFOVERSIONLANGUAGE, _indicesITEMINFOVERSIONLANGUAGE);
        final TableInfo _existingITEMINFOVERSIONLANGUAGE = TableInfo.read(_db, "ITEM_INFO_VERSION_LANGUAGE");
        if (! _infoITEMINFOVERSIONLANGUAGE.equals(_existingITEMINFOVERSIONLANGUAGE)) {
          return new RoomOpenHelper.ValidationResult(false, "ITEM_INFO_VERSION_LANGUAGE(com.calrovik.mybgg.database.entities.ItemInfoVersionLanguageEntity).\n"
                  + " Expected:\n" + _infoITEMINFOVERSIONLANGUAGE + "\n"
                  + " Found:\n" + _existingITEMINFOVERSIONLANGUAGE);
        }
        // IMAGE_THING is expected with seven columns and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsIMAGETHING = new HashMap<String, TableInfo.Column>(7);
        // imageId is key position 1 and thingId position 2, matching PRIMARY KEY(`imageId`,
        // `thingId`).
        _columnsIMAGETHING.put("imageId", new TableInfo.Column("imageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGETHING.put("thingId", new TableInfo.Column("thingId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGETHING.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGETHING.put("urlLG", new TableInfo.Column("urlLG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGETHING.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGETHING.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGETHING.put("numrecommend", new TableInfo.Column("numrecommend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIMAGETHING = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIMAGETHING = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIMAGETHING = new TableInfo("IMAGE_THING", _columnsIMAGETHING, _foreignKeysIMAGETHING, _indicesIMAGETHING);
        final TableInfo _existingIMAGETHING = TableInfo.read(_db, "IMAGE_THING");
        if (! _infoIMAGETHING.equals(_existingIMAGETHING)) {
          return new RoomOpenHelper.ValidationResult(false, "IMAGE_THING(com.calrovik.mybgg.database.entities.ImageEntity).\n"
                  + " Expected:\n" + _infoIMAGETHING + "\n"
                  + " Found:\n" + _existingIMAGETHING);
        }
        // Twenty-one columns; the key is expansionId then thingId.
        final HashMap<String, TableInfo.Column> _columnsEXPANSIONTHING = new HashMap<String, TableInfo.Column>(21);
        _columnsEXPANSIONTHING.put("expansionId", new TableInfo.Column("expansionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("thingId", new TableInfo.Column("thingId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // The statistics are checked as REAL NOT NULL, so a file that stored them as INTEGER would
        // fail validation.
        _columnsEXPANSIONTHING.put("usersRated", new TableInfo.Column("usersRated", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("average", new TableInfo.Column("average", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("averageWeight", new TableInfo.Column("averageWeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("numOwned", new TableInfo.Column("numOwned", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("numPrevOwned", new TableInfo.Column("numPrevOwned", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("numTrading", new TableInfo.Column("numTrading", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("numWanting", new TableInfo.Column("numWanting", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("numWish", new TableInfo.Column("numWish", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("numComments", new TableInfo.Column("numComments", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("yearPublished", new TableInfo.Column("yearPublished", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("rank", new TableInfo.Column("rank", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("postDate", new TableInfo.Column("postDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("linkId", new TableInfo.Column("linkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("linkType", new TableInfo.Column("linkType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("objectType", new TableInfo.Column("objectType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("itemState", new TableInfo.Column("itemState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEXPANSIONTHING.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEXPANSIONTHING = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEXPANSIONTHING = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEXPANSIONTHING = new TableInfo("EXPANSION_THING", _columnsEXPANSIONTHING, _foreignKeysEXPANSIONTHING, _indicesEXPANSIONTHING);
        final TableInfo _existingEXPANSIONTHING = TableInfo.read(_db, "EXPANSION_THING");
        if (! _infoEXPANSIONTHING.equals(_existingEXPANSIONTHING)) {
          return new RoomOpenHelper.ValidationResult(false, "EXPANSION_THING(com.calrovik.mybgg.database.entities.ExpansionEntity).\n"
                  + " Expected:\n" + _infoEXPANSIONTHING + "\n"
                  + " Found:\n" + _existingEXPANSIONTHING);
        }
        // Eight loan columns with a three-part key.
        final HashMap<String, TableInfo.Column> _columnsLENTGAME = new HashMap<String, TableInfo.Column>(8);
        _columnsLENTGAME.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLENTGAME.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLENTGAME.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // startAt is key position 3, after gameId (1) and userId (2), matching the DDL order.
        _columnsLENTGAME.put("startAt", new TableInfo.Column("startAt", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // endsAt is the only nullable INTEGER here, for example a loan that has not ended.
        _columnsLENTGAME.put("endsAt", new TableInfo.Column("endsAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLENTGAME.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLENTGAME.put("nameToOrder", new TableInfo.Column("nameToOrder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLENTGAME.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLENTGAME = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLENTGAME = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLENTGAME = new TableInfo("LENT_GAME", _columnsLENTGAME, _foreignKeysLENTGAME, _indicesLENTGAME);
        final TableInfo _existingLENTGAME = TableInfo.read(_db, "LENT_GAME");
        if (! _infoLENTGAME.equals(_existingLENTGAME)) {
          return new RoomOpenHelper.ValidationResult(false, "LENT_GAME(com.calrovik.mybgg.database.entities.LentGameEntity).\n"
                  + " Expected:\n" + _infoLENTGAME + "\n"
                  + " Found:\n" + _existingLENTGAME);
        }
        // Reached only when all 30 tables matched; the null message signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty: nothing needs doing after migrations, since onOpen already enables foreign keys and
      // sets up tracking.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1bc6fd321d1270cef08e6a6d1a5e6fb6", "4dc76b55cd6f55b0821b007e486a0415");
    // Uses the context and file name from the Room configuration and installs the RoomOpenHelper
    // as the callback, so the schema handling above runs whenever this helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration decides which SQLite implementation backs the helper;
    // this class does not choose it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches writes to the 30 tables listed below and tells observers which tables
  // changed. The shadow-table map and the view map are empty because this schema declares no FTS
  // tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Table names must match the DDL exactly; a table missing from this list would still work, but
    // observers would never hear of writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HOT_GAME","TOP_GAME","NEWS","USER_PROFILE","COLLECTION_GAME","PLAYER","PLAY","ITEM_INFO","ITEM_INFO_PUBLISHER","ITEM_INFO_MECHANICS","ITEM_INFO_MARKET","ITEM_INFO_FAMILY","ITEM_INFO_EXPANSION","ITEM_INFO_DESIGNER","ITEM_INFO_ALTERNATIVE_NAME","ITEM_INFO_ARTIST","ITEM_INFO_CATEGORY","ITEM_INFO_PRIMARY_NAME","ITEM_INFO_VERSION","ITEM_INFO_VIDEO","ITEM_INFO_LANGUAGE","ITEM_INFO_VERSION_PRIMARY_NAME","ITEM_INFO_VERSION_ALTERNATIVE_NAME","ITEM_INFO_VERSION_ARTIST","ITEM_INFO_VERSION_PUBLISHER","ITEM_INFO_VERSION_DESIGNER","ITEM_INFO_VERSION_LANGUAGE","IMAGE_THING","EXPANSION_THING","LENT_GAME");
  }

  // Deletes every row from all 30 tables as a single transaction, then compacts the file. It must
  // not run on the main thread, and it leaves room_master_table intact, so the schema identity
  // survives.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On API 21 (LOLLIPOP) and later, foreign-key checks are deferred inside the transaction; on
    // older versions they are switched off around it instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Going through the database object rather than _db lets Room's invalidation tracker see the
      // transaction and notify observers of the cleared tables after it ends.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers constraint checks to commit, by which time every table is empty. Without this,
        // deleting a parent such as ITEM_INFO while children still exist could be rejected
        // mid-way. Cascade actions still run, so some child tables may already be empty when their
        // own DELETE comes.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The delete order follows the creation order; because checks are deferred or disabled, the
      // order does not need to respect parent and child tables.
      _db.execSQL("DELETE FROM `HOT_GAME`");
      _db.execSQL("DELETE FROM `TOP_GAME`");
      _db.execSQL("DELETE FROM `NEWS`");
      _db.execSQL("DELETE FROM `USER_PROFILE`");
      _db.execSQL("DELETE FROM `COLLECTION_GAME`");
      _db.execSQL("DELETE FROM `PLAYER`");
      _db.execSQL("DELETE FROM `PLAY`");
      _db.execSQL("DELETE FROM `ITEM_INFO`");
      _db.execSQL("DELETE FROM `ITEM_INFO_PUBLISHER`");
      _db.execSQL("DELETE FROM `ITEM_INFO_MECHANICS`");
      _db.execSQL("DELETE FROM `ITEM_INFO_MARKET`");
      _db.execSQL("DELETE FROM `ITEM_INFO_FAMILY`");
      _db.execSQL("DELETE FROM `ITEM_INFO_EXPANSION`");
      _db.execSQL("DELETE FROM `ITEM_INFO_DESIGNER`");
      _db.execSQL("DELETE FROM `ITEM_INFO_ALTERNATIVE_NAME`");
      _db.execSQL("DELETE FROM `ITEM_INFO_ARTIST`");
      _db.execSQL("DELETE FROM `ITEM_INFO_CATEGORY`");
      _db.execSQL("DELETE FROM `ITEM_INFO_PRIMARY_NAME`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VERSION`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VIDEO`");
      _db.execSQL("DELETE FROM `ITEM_INFO_LANGUAGE`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VERSION_PRIMARY_NAME`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VERSION_ALTERNATIVE_NAME`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VERSION_ARTIST`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VERSION_PUBLISHER`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VERSION_DESIGNER`");
      _db.execSQL("DELETE FROM `ITEM_INFO_VERSION_LANGUAGE`");
      _db.execSQL("DELETE FROM `IMAGE_THING`");
      _db.execSQL("DELETE FROM `EXPANSION_THING`");
      _db.execSQL("DELETE FROM `LENT_GAME`");
      // If any DELETE throws, this is skipped and endTransaction rolls back all deletes, leaving
      // the data as it was.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, committing or rolling back so the connection is never left
      // inside the transaction.
      super.endTransaction();
      // Restores foreign-key enforcement on older versions, also after a failure, so later writes
      // get cascades again.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint copies the write-ahead log into the main file so that VACUUM can reclaim
      // the freed pages; the returned cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when a caller still holds an outer
      // transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the single ItemInfoDao for this database, building it on first use. The unlocked read
  // serves every later call; the recheck inside the lock stops two threads that both saw null from
  // creating two instances. The DAO receives this database, so its queries go through the same
  // helper and invalidation tracker.
  @Override
  public ItemInfoDao itemInfoActions() {
    if (_itemInfoDao != null) {
      return _itemInfoDao;
    } else {
      // Locks on the database object itself; all eleven accessors share this lock, so concurrent
      // first calls to different DAOs wait for each other briefly.
      synchronized(this) {
        if(_itemInfoDao == null) {
          _itemInfoDao = new ItemInfoDao_Impl(this);
        }
        return _itemInfoDao;
      }
    }
  }

  // Same lazy, once-only construction as itemInfoActions, for the hot-games DAO.
  @Override
  public HotGameDao hotGamesActions() {
    if (_hotGameDao != null) {
      return _hotGameDao;
    } else {
      synchronized(this) {
        if(_hotGameDao == null) {
          _hotGameDao = new HotGameDao_Impl(this);
        }
        return _hotGameDao;
      }
    }
  }

  // Lazily creates the single TopGameDao_Impl; later calls return the cached instance without
  // locking.
  @Override
  public TopGameDao topGamesActions() {
    if (_topGameDao != null) {
      return _topGameDao;
    } else {
      synchronized(this) {
        if(_topGameDao == null) {
          _topGameDao = new TopGameDao_Impl(this);
        }
        return _topGameDao;
      }
    }
  }

  // Lazily creates the single NewsDao_Impl under the shared lock on first call.
  @Override
  public NewsDao newsActions() {
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsDao_Impl(this);
        }
        return _newsDao;
      }
    }
  }

  // Returns the one ProfileDao for this database, created on demand with the recheck inside the
  // lock.
  @Override
  public ProfileDao profileActions() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // Lazily builds the collection DAO; the volatile field guarantees other threads see it only once
  // fully constructed.
  @Override
  public CollectionGameDao collectionGameActions() {
    if (_collectionGameDao != null) {
      return _collectionGameDao;
    } else {
      synchronized(this) {
        if(_collectionGameDao == null) {
          _collectionGameDao = new CollectionGameDao_Impl(this);
        }
        return _collectionGameDao;
      }
    }
  }

  // Lazily builds the single PlayDao_Impl bound to this database.
  @Override
  public PlayDao playActions() {
    if (_playDao != null) {
      return _playDao;
    } else {
      synchronized(this) {
        if(_playDao == null) {
          _playDao = new PlayDao_Impl(this);
        }
        return _playDao;
      }
    }
  }

  // Lazily builds the PlayerDao; its writes to PLAYER depend on the PLAY foreign key enabled in
  // onOpen.
  @Override
  public PlayerDao playerActions() {
    if (_playerDao != null) {
      return _playerDao;
    } else {
      synchronized(this) {
        if(_playerDao == null) {
          _playerDao = new PlayerDao_Impl(this);
        }
        return _playerDao;
      }
    }
  }

  // Lazily builds the single ImageDao_Impl on first request.
  @Override
  public ImageDao imagesActions() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  // Lazily builds the single ExpansionDao_Impl on first request.
  @Override
  public ExpansionDao expansionActions() {
    if (_expansionDao != null) {
      return _expansionDao;
    } else {
      synchronized(this) {
        if(_expansionDao == null) {
          _expansionDao = new ExpansionDao_Impl(this);
        }
        return _expansionDao;
      }
    }
  }

  // Lazily builds the LentGamesDao; once set, the field is never reset for the life of this
  // database object.
  @Override
  public LentGamesDao lentGamesActions() {
    if (_lentGamesDao != null) {
      return _lentGamesDao;
    } else {
      synchronized(this) {
        if(_lentGamesDao == null) {
          _lentGamesDao = new LentGamesDao_Impl(this);
        }
        return _lentGamesDao;
      }
    }
  }
}
