/*
 * Declares the Room operations for ITEM_INFO and the many tables linked to an item: deletes by id,
 * by entity or of every row, one lookup by id, and a replace-insert for each child entity type.
 * getById is marked @Transaction, so its row and whatever the ItemInfoResult type loads with it
 * are read inside one transaction, giving a consistent snapshot; it yields null when no row has
 * that infoId. Each entity type has its own insert method, so storing a full item takes one call
 * per list, and no method here groups those calls into one transaction.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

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

import java.util.List;

@Dao
public interface ItemInfoDao {
    /*
     * Delete
     */
    @Query("DELETE FROM ITEM_INFO WHERE infoId = :id")
    void deleteItemInfoById(long id);

    /**
     * The statement has no WHERE clause, so one call removes every row in ITEM_INFO; it names no
     * other table.
     */
    @Query("DELETE FROM ITEM_INFO")
    void deleteAllItemInfo();

    /**
     * Room matches the row on the entity's primary key, so the other field values of the passed
     * object do not matter; if nothing matches, nothing is deleted.
     */
    @Delete
    void deleteItemInfo(ItemInfoEntity itemInfo);

    /*
     * Get
     */
    @Transaction
    @Query("SELECT * FROM ITEM_INFO WHERE infoId = :id")
    ItemInfoResult getById(long id);

    /*
     * Insert
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfo(ItemInfoEntity item);

    /**
     * Each insert from here on uses REPLACE. A row that conflicts on a unique or primary key is
     * removed and the new one written, so saving an item's lists again overwrites them instead of
     * failing. Each list is written as one batch, and an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoArtists(List<ItemInfoArtistEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoCategories(List<ItemInfoCategoryEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoDesigners(List<ItemInfoDesignerEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoExpansions(List<ItemInfoExpansionEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoFamilies(List<ItemInfoFamilyEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoLanguages(List<ItemInfoLanguageEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoMechanics(List<ItemInfoMechanicEntity> items);

    /**
     * Primary names and alternative names go through separate methods and entity types.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoNames(List<ItemInfoPrimaryNameEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoPublishers(List<ItemInfoPublisherEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoAlternateNames(List<ItemInfoAlternativeNameEntity> items);

    /**
     * Version rows are stored here; their child lists use the insertItemVersionInfo methods below.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoVersions(List<ItemInfoVersionEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoVideos(List<ItemInfoVideoEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemInfoMarkets(List<ItemInfoMarketEntity> items);

    /**
     * From here on, the methods take the version-level entity types, kept apart from the
     * item-level ones above.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemVersionInfoLanguages(List<ItemInfoVersionLanguageEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemVersionInfoNames(List<ItemInfoVersionPrimaryNameEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemVersionInfoPublishers(List<ItemInfoVersionPublisherEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemVersionInfoAlternateNames(List<ItemInfoVersionAlternativeNameEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemVersionInfoArtists(List<ItemInfoVersionArtistEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItemVersionInfoDesigners(List<ItemInfoVersionDesignerEntity> items);
}
