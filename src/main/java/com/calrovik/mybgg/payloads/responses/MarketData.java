/*
 * Holds one marketplace listing from a JSON reply. Jackson fills each field from the property of
 * the same lowercase name and skips undeclared properties, while Lombok's @Data supplies
 * accessors, equals, hashCode and toString.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class MarketData {
    private long productid;
    private String objecttype;
    private long objectid;
    private String producthref;
    private String objectname;
    /**
     * An untyped map takes any nested link object as it comes.
     */
    private Map<String, Object> objectlink;
    /**
     * Price, quantity and availability stay text, so callers parse them.
     */
    private String price;
    private String currency;
    private String currencystring;
    private String currencysymbol;
    private String condition;
    private String prettycondition;
    private String username;
    private String feedbackrating;
    private String productstate;
    private String itemlocation;
    private String listdate;
    private String rawnotes;
    private String notes;
    private String itemsig;
    private String flagimgurl;
    private String quantity;
    private String inventorytype;
    private String available;
    private MarketDataVersion version;
    private String repimageurl;
}
