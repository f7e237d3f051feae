/*
 * Binds the root of an item response via Simple XML, skipping unmatched elements.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import static lombok.AccessLevel.PRIVATE;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@Root(strict = false)
@FieldDefaults(level = PRIVATE)
public class InfoItems {

    @Attribute
    String termsofuse;
    /**
     * Inline: item elements sit directly under the root; if absent, the list stays null.
     */
    @ElementList(inline = true, required = false, name = "item")
    List<ItemInfo> items;

}
