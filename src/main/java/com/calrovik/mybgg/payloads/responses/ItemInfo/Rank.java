/*
 * Maps one rank element, keeping every attribute, numeric ones included, as an optional string.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import lombok.Data;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "rank", strict = false)
@Data
public class Rank {

    @Attribute(name = "type", required = false)
    private String type;

    @Attribute(name = "id", required = false)
    private String id;

    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "friendlyname", required = false)
    private String friendlyname;

    /**
     * Since this is a string, a value that is not numeric still maps without a parse error.
     */
    @Attribute(name = "value", required = false)
    private String value;

    @Attribute(name = "bayesaverage", required = false)
    private String bayesaverage;

}
