/*
 * Maps the root element: its required total attribute plus each play child collected inline; none
 * leaves plays null.
 */
package com.calrovik.mybgg.payloads.responses;

import java.util.List;

import lombok.Data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Data
@Root(strict = false)
public class Plays {
    @Attribute(name = "total")
    private int totalItems;
    @ElementList(inline = true, required = false,name = "plays")
    private List<Play> plays;
}
