/*
 * Defines the Room database that caches the app's data in eleven entity tables: collections, top
 * and hot games, item info, expansions, news, plays, players, profiles, images and lent games.
 * Room supplies the concrete subclass, and each abstract accessor returns the DAO for one table,
 * so code reaches every table through an instance of this class. exportSchema is false, so no
 * schema file is written, and because version is 1, any change to the entity classes must come
 * with a higher version, since Room rejects an existing file whose schema no longer matches.
 */
package com.calrovik.mybgg.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.calrovik.mybgg.database.daos.CollectionGameDao;
import com.calrovik.mybgg.database.daos.ExpansionDao;
import com.calrovik.mybgg.database.daos.HotGameDao;
import com.calrovik.mybgg.database.daos.ImageDao;
import com.calrovik.mybgg.database.daos.ItemInfoDao;
import com.calrovik.mybgg.database.daos.LentGamesDao;
import com.calrovik.mybgg.database.daos.NewsDao;
import com.calrovik.mybgg.database.daos.PlayDao;
import com.calrovik.mybgg.database.daos.PlayerDao;
import com.calrovik.mybgg.database.daos.ProfileDao;
import com.calrovik.mybgg.database.daos.TopGameDao;
import com.calrovik.mybgg.database.entities.CollectionGameEntity;
import com.calrovik.mybgg.database.entities.ExpansionEntity;
import com.calrovik.mybgg.database.entities.HotGameEntity;
import com.calrovik.mybgg.database.entities.ImageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoEntity;
import com.calrovik.mybgg.database.entities.LentGameEntity;
import com.calrovik.mybgg.database.entities.NewsEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.entities.ProfileEntity;
import com.calrovik.mybgg.database.entities.TopGameEntity;

@Database(entities = {
        CollectionGameEntity.class,
        TopGameEntity.class,
        ItemInfoEntity.class,
        ExpansionEntity.class,
        HotGameEntity.class,
        NewsEntity.class,
        PlayEntity.class,
        PlayerEntity.class,
        ProfileEntity.class,
        ImageEntity.class,
        LentGameEntity.class
}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {


    // Each accessor is implemented by Room, which creates the DAO lazily and hands back the same
    // instance on later calls.
    public abstract TopGameDao topGamesActions();

    public abstract CollectionGameDao collectionGameActions();

    public abstract ItemInfoDao itemInfoActions();

    public abstract ExpansionDao expansionActions();

    public abstract HotGameDao hotGamesActions();

    public abstract NewsDao newsActions();

    public abstract PlayDao playActions();

    public abstract PlayerDao playerActions();

    public abstract ProfileDao profileActions();

    public abstract ImageDao imagesActions();

    public abstract LentGamesDao lentGamesActions();
}
