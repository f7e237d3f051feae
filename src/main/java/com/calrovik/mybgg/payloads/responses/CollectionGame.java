/*
 * Maps one item element of a collection XML response onto a flat bean, reading values from the
 * item's own attributes and from child elements such as name, stats, status and privateinfo
 * through @Path. Lombok generates the accessors, equals, hashCode and toString. CollectionGames
 * holds these as its list entries.
 */
package com.calrovik.mybgg.payloads.responses;

import com.calrovik.mybgg.payloads.responses.ItemInfo.Ratings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import lombok.Data;

/**
 * Because strict is false, elements and attributes that have no matching field are skipped instead
 * of failing the read.
 */
@Data
@Root(name = "item", strict = false)
public class CollectionGame {

    /**
     * objectid and collid keep the default required = true, so an item missing either one fails
     * deserialization.
     */
    @Attribute(name = "objectid")
    private long id;

    @Attribute(name = "collid")
    private long collId;

    @Text(required = false)
    @Path("name")
    private String name;

    @Text(required = false)
    @Path("yearpublished")
    private String yearpublished;

    @Text(required = false)
    @Path("image")
    private String image;

    @Text(required = false)
    @Path("comment")
    private String comment;

    @Text(required = false)
    @Path("thumbnail")
    private String thumbnail;

    /**
     * These fields read different attributes of the same stats child. A missing attribute leaves
     * the int at 0, which looks the same as a real zero.
     */
    @Attribute(name = "minplayers", required = false)
    @Path("stats")
    private int minplayers;

    @Attribute(name = "maxplayers", required = false)
    @Path("stats")
    private int maxplayers;

    @Attribute(name = "minplaytime", required = false)
    @Path("stats")
    private int minplaytime;

    @Attribute(name = "maxplaytime", required = false)
    @Path("stats")
    private int maxplaytime;

    @Attribute(name = "playingtime", required = false)
    @Path("stats")
    private int playingtime;

    @Attribute(name = "numowned", required = false)
    @Path("stats")
    private int numowned;

    /**
     * Status flags are stored as raw attribute text, not booleans, so callers must interpret the
     * values themselves.
     */
    @Attribute(name = "own", required = false)
    @Path("status")
    private String own;

    @Attribute(name = "prevowned", required = false)
    @Path("status")
    private String prevowned;

    @Attribute(name = "fortrade", required = false)
    @Path("status")
    private String fortrade;

    @Attribute(name = "want", required = false)
    @Path("status")
    private String want;

    @Attribute(name = "wanttoplay", required = false)
    @Path("status")
    private String wanttoplay;

    @Attribute(name = "wanttobuy", required = false)
    @Path("status")
    private String wanttobuy;

    @Attribute(name = "wishlist", required = false)
    @Path("status")
    private String wishlist;

    @Attribute(name = "preordered", required = false)
    @Path("status")
    private String preordered;

    @Attribute(name = "lastmodified", required = false)
    @Path("status")
    private String lastmodified;

    /**
     * This status attribute is converted to an int, so non-numeric text fails the read.
     */
    @Attribute(name = "wishlistpriority", required = false)
    @Path("status")
    private int wishListPriority;

    @Text(required = false)
    @Path("numplays")
    private long numplays;

    /**
     * rating is a nested element inside stats, bound to the Ratings type declared in ItemInfo.
     */
    @Element(name="rating", required = false)
    @Path("stats")
    private Ratings rating;

    /**
     * Every privateinfo value, including prices and quantity, is optional text, so nothing is
     * parsed as a number at read time.
     */
    @Attribute(name = "pp_currency", required = false)
    @Path("privateinfo")
    private String ppCurrency;

    @Attribute(name = "pricepaid", required = false)
    @Path("privateinfo")
    private String pricePaid;

    @Attribute(name = "cv_currency", required = false)
    @Path("privateinfo")
    private String cvCurrency;

    @Attribute(name = "currvalue", required = false)
    @Path("privateinfo")
    private String currValue;

    @Attribute(name = "quantity", required = false)
    @Path("privateinfo")
    private String quantity;

    @Attribute(name = "acquisitiondate", required = false)
    @Path("privateinfo")
    private String acquisitionDate;

    @Attribute(name = "acquiredfrom", required = false)
    @Path("privateinfo")
    private String acquiredFrom;

    @Attribute(name = "inventorylocation", required = false)
    @Path("privateinfo")
    private String inventoryLocation;

    @Element(name = "privatecomment", required = false)
    @Path("privateinfo")
    private String privateComment;

}
