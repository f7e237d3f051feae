/*
 * Holds the attributes of one link element, as read by Simple XML, and every attribute is
 * optional.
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
public class Link {
    @Attribute(name = "type", required = false)
    String type;
    /**
     * The field is a primitive, so a link with no id attribute reads as 0.
     */
    @Attribute(name = "id", required = false)
    long id;
    @Attribute(name = "value", required = false)
    String value;
    @Attribute(name = "inbound", required = false)
    String inbound;


}
