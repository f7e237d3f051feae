/*
 * Bundles one item version entity with lists of its primary names, alternative names, artists,
 * designers, publishers and languages into one serializable value. Lombok generates the accessors,
 * equals, hashCode, toString, a builder and both constructors.
 */
package com.calrovik.mybgg.database.results;

import com.calrovik.mybgg.database.entities.ItemInfoVersionAlternativeNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionArtistEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionDesignerEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionLanguageEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPublisherEntity;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ItemInfoVersionResult implements Serializable {
    /**
     * The all-arguments constructor takes fields in declaration order, so reordering or adding
     * fields changes its parameters for positional callers.
     */
    ItemInfoVersionEntity versionInfo;
    private List<ItemInfoVersionPrimaryNameEntity> names;
    private List<ItemInfoVersionAlternativeNameEntity> alternateNames;
    private List<ItemInfoVersionArtistEntity> artists;
    private List<ItemInfoVersionDesignerEntity> designers;
    private List<ItemInfoVersionPublisherEntity> publishers;
    private List<ItemInfoVersionLanguageEntity> languages;
}
