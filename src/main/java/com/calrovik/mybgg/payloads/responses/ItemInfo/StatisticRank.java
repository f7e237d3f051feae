/*
 * Describes one rank element by its id, type, name, friendlyname, value and bayesaverage
 * attributes. All of them are kept as strings, so no numeric parsing happens here. Lombok adds a
 * builder and both constructors, so instances can also be built in code.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Root(name = "rank", strict = false)
public class StatisticRank {

    @Attribute(name = "id", required = false)
    String id;

    @Attribute(name = "type", required = false)
    String type;

    @Attribute(name = "name", required = false)
    String name;

    @Attribute(name = "friendlyname", required = false)
    String friendlyName;

    @Attribute(name = "value", required = false)
    String value;

    @Attribute(name = "bayesaverage", required = false)
    String bayesAverage;
}
