/*
 * Binds a collection response root: inline item elements fill collectionGames, and totalitems
 * becomes a count.
 */
package com.calrovik.mybgg.payloads.responses;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root (strict = false)
public class CollectionGames {

    @ElementList (inline = true, name = "item", required = false)
    private List<CollectionGame> collectionGames;

    // A missing totalitems attribute leaves 0.
    @Attribute(name = "totalitems", required = false)
    private int totalItems;

}
