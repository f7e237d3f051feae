/*
 * Turns the listing elements found directly inside its element into Market objects.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import lombok.Data;
import org.simpleframework.xml.ElementList;

@Data
public class MarketPlace {
    @ElementList(inline = true, required = false, name = "listing")
    private List<Market> marketItems;
}
