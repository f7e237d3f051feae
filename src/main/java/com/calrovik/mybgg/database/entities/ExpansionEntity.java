/*
 * Holds one expansion record as a plain serializable value. Lombok supplies the no-arg and
 * all-args constructors, a builder, setters, equals, hashCode and toString. The getters are
 * written out by hand, so Lombok does not generate its own. Every count and rating is stored as a
 * double, the year, date, link and image data as Strings, and no value is checked.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, from expansionId through images,
 * and the builder calls it, so reordering the fields changes that constructor's signature.
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class ExpansionEntity implements Serializable {
    /**
     * Both ids are primitive longs, so a builder or no-arg instance leaves them at 0 rather than
     * null.
     */
    private long expansionId;
    private long thingId;
    private double usersRated;
    private double average;
    private double averageWeight;
    private double numOwned;
    private double numPrevOwned;
    private double numTrading;
    private double numWanting;
    private double numWish;
    private double numComments;
    private String yearPublished;
    private double rank;
    private String name;
    private String postDate;
    private String linkId;
    private String linkType;
    private String objectType;
    private String itemState;
    private String href;
    /**
     * Unlike the other fields, images is not private, so classes in this package can read and
     * assign it directly without the getter or the generated setter.
     */
    String images;

    public long getExpansionId() {
        return expansionId;
    }

    public long getThingId() {
        return thingId;
    }

    public double getUsersRated() {
        return usersRated;
    }

    public double getAverage() {
        return average;
    }

    public double getAverageWeight() {
        return averageWeight;
    }

    public double getNumOwned() {
        return numOwned;
    }

    public double getNumPrevOwned() {
        return numPrevOwned;
    }

    public double getNumTrading() {
        return numTrading;
    }

    public double getNumWanting() {
        return numWanting;
    }

    public double getNumWish() {
        return numWish;
    }

    public double getNumComments() {
        return numComments;
    }

    public String getYearPublished() {
        return yearPublished;
    }

    public double getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getItemState() {
        return itemState;
    }

    public String getHref() {
        return href;
    }

    public String getImages() {
        return images;
    }
}
