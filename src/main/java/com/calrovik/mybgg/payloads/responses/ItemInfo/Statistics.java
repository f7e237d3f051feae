/*
 * Wraps the ratings block and the optional page attribute of a statistics element.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import com.calrovik.mybgg.utilities.GlobalUtilities;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

import lombok.Data;

@Data
public class Statistics {

    @Attribute(name = "page", required = false)
    private String page;

    @Element(name = "ratings")
    private StatisticRatings ratings;

    /**
     * Replaces the Lombok-generated toString with the JSON text from
     * GlobalUtilities.objectToJsonString.
     */
    @Override
    public String toString() {
        return GlobalUtilities.objectToJsonString(this);
    }
}
