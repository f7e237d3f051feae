/*
 * Holds one game entry in a user's collection as a plain Lombok data object: getters, setters,
 * equals, hashCode, toString, a builder and both constructors are generated, and Serializable lets
 * instances be serialized.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * Generated equals and hashCode compare every field, so two entries for the same game differ if
 * any flag or count differs.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CollectionGameEntity implements Serializable {
    /**
     * Lombok adds null checks that throw NullPointerException to the setter, all-args constructor
     * and builder, but the no-args constructor leaves this null.
     */
    @NonNull
    private String aliasUser;
    private long idGame;
    private String name;
    private String nameToOrder;
    private String image;
    private String thumbnail;
    private boolean own;
    private boolean prevowned;
    private boolean fortrade;
    private boolean want;
    private boolean wanttoplay;
    private boolean wanttobuy;
    private boolean wishlist;
    private boolean preordered;
    private long numplays;
    /**
     * Ratings are kept as text, so nothing here parses or validates them.
     */
    private String userRating;
    private String bggRating;
    private long collId;
    private String comment;
    private String byUser;
    private boolean expansion;
    private long maxPlayers;
    private long minPlayers;
    private long maxPlayTime;
    private long minPlayTime;
    private int wishListPriority;
    private boolean privateData;
    /**
     * Quantity, prices and acquisition date are also plain text with no numeric or date checks.
     */
    private String quantity;
    private String pricePaid;
    private String priceCurrent;
    private String location;
    private String pcCurrency;
    private String ppCurrency;
    private String adquiredFrom;
    private String adquisitionDate;
    private String privateComment;
    private String ranks;

}
