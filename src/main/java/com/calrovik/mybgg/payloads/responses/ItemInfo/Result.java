/*
 * Holds a result element's value, numvotes and level attributes; if a numeric attribute is absent,
 * its long field stays at zero.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(name = "result", strict = false)
public class Result {

    @Attribute(name = "value", required = false)
    String value;

    @Attribute(name = "numvotes", required = false)
    long numVotes;

    @Attribute(name = "level", required = false)
    long level;

}
