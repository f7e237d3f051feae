/*
 * Flat Lombok data holder for one collection item's fields, nesting separate status and text-field
 * request objects; prices, quantity and acquisition date are kept as strings, while the inventory
 * date is a Date.
 */
package com.calrovik.mybgg.payloads.requests;

import java.util.Date;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AddGameCollectionItemRequest {

    private long collid;
    private String pp_currency;
    private String cv_currency;
    private String objecttype;
    private String objectid;
    private AddGameCollectionStatusRequest status;
    private String objectname;
    private long wishlistpriority;
    private AddGameCollectionTextFieldRequest textfield;
    private String acquisitiondate;
    private Date invdate;

    /**
     * Primitive float, so a rating left unset in the builder defaults to 0 rather than null.
     */
    private float rating;
    private String pricepaid;
    private String currvalue;
    private String quantity;
    private String acquiredfrom;
    private String invlocation;
    private String privatecomment;
}
