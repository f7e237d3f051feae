/*
 * Bundles one item's core entity with lists of its related records (names, expansions, market
 * data, people, versions, videos and classifications) into a single serializable result. Lombok
 * generates the accessors, equals, hashCode and toString. Instances are either created empty and
 * filled through setters, or made through the builder on the all-fields constructor. The only
 * logic is a getter that orders the market data by its natural ordering.
 */
package com.calrovik.mybgg.database.results;

import com.calrovik.mybgg.database.entities.ItemInfoAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoCategoryEntity;
import com.calrovik.mybgg.database.entities.ItemInfoDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoEntity;
import com.calrovik.mybgg.database.entities.ItemInfoExpansionEntity;
import com.calrovik.mybgg.database.entities.ItemInfoFamilyEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMarketEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMechanicEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPublisherEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVideoEntity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
public class ItemInfoResult implements Serializable {

    ItemInfoEntity itemInfo;
    private List<ItemInfoPrimaryNameEntity> names;
    private List<ItemInfoAlternativeNameEntity> alternateNames;
    private List<ItemInfoExpansionEntity> expansions;
    private List<ItemInfoMarketEntity> marketData;
    private List<ItemInfoArtistEntity> artists;
    private List<ItemInfoDesignerEntity> designers;
    private List<ItemInfoPublisherEntity> publishers;
    private List<ItemInfoVersionResult> versions;
    private List<ItemInfoVideoEntity> videos;
    private List<ItemInfoCategoryEntity> categories;
    private List<ItemInfoMechanicEntity> mechanisms;
    private List<ItemInfoFamilyEntity> families;

    // Sorts the market data in place and returns the same list.
    public List<ItemInfoMarketEntity> getSortedMarketData()
    {
        // Ordering comes from ItemInfoMarketEntity's compareTo; a null list throws
        // NullPointerException, an unmodifiable one throws UnsupportedOperationException, and
        // since the stored list is mutated, later getMarketData calls see the sorted order too.
        Collections.sort(marketData);
        return marketData;
    }

    /**
     * Leaves every field null, including all lists, until setters fill them.
     */
    public ItemInfoResult() {
    }

    /**
     * The generated builder passes null for any list not set, and each list is stored by reference
     * rather than copied, so later changes by the caller show through this result.
     */
    @Builder
    public ItemInfoResult(ItemInfoEntity itemInfo, List<ItemInfoPrimaryNameEntity> names, List<ItemInfoAlternativeNameEntity> alternateNames, List<ItemInfoExpansionEntity> expansions, List<ItemInfoMarketEntity> marketData, List<ItemInfoArtistEntity> artists, List<ItemInfoDesignerEntity> designers, List<ItemInfoPublisherEntity> publishers, List<ItemInfoVersionResult> versions, List<ItemInfoVideoEntity> videos, List<ItemInfoCategoryEntity> categories, List<ItemInfoMechanicEntity> mechanisms, List<ItemInfoFamilyEntity> families) {
        this.itemInfo = itemInfo;
        this.names = names;
        this.alternateNames = alternateNames;
        this.expansions = expansions;
        this.marketData = marketData;
        this.artists = artists;
        this.designers = designers;
        this.publishers = publishers;
        this.versions = versions;
        this.videos = videos;
        this.categories = categories;
        this.mechanisms = mechanisms;
        this.families = families;
    }
}
