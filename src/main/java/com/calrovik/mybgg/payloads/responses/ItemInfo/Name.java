/*
 * Holds the type, sort index and text of one name element, all read as optional attributes.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.simpleframework.xml.Attribute;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Name {
    @Attribute(name = "type", required = false)
    String type;
    /**
     * If sortindex is missing, this stays 0.
     */
    @Attribute(name = "sortindex", required = false)
    int sortIndex;
    @Attribute(name = "value", required = false)
    String value;
}
