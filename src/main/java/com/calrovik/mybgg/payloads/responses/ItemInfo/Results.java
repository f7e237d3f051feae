/*
 * Reads a results element: its numplayers attribute and its result children as Result objects.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(name = "results", strict = false)
public class Results {

    @Attribute(name = "numplayers", required = false)
    String numPlayers;

    /**
     * Inline, so the result elements sit directly under results with no wrapping list element.
     */
    @ElementList(inline = true, name = "result", required = false)
    private List<Result> items;
}
