/*
 * Maps one listing element for Simple XML, taking each field from an attribute of a named child
 * element; strict is off, so other children are skipped.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Root(name = "listing", strict = false)
public class Market {

    @Attribute(required = false, name = "value")
    @Path(value = "listdate")
    private String date;

    /**
     * Currency and price both come from the same price child, from its currency and value
     * attributes.
     */
    @Attribute(required = false, name = "currency")
    @Path(value = "price")
    private String currency;

    @Attribute(required = false, name = "value")
    @Path(value = "price")
    private String price;

    @Attribute(required = false, name = "value")
    @Path(value = "condition")
    private String condition;

    @Attribute(required = false, name = "value")
    @Path(value = "notes")
    private String note;

    /**
     * This one is read from the href attribute of the link child, not from a value attribute.
     */
    @Attribute(required = false, name = "href")
    @Path(value = "link")
    private String link;

}
