/*
 * Parses the ratings block of item statistics. Each field reads the value attribute of a child
 * element and converts it to long or double, and the ranks child becomes a StatisticRanks. A
 * missing optional attribute leaves its number at zero.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

import lombok.Data;

@Data
public class StatisticRatings {

    /**
     * Path picks the child element whose value attribute fills this field, which lets every field
     * here share the attribute name value.
     */
    @Attribute(name = "value", required = false)
    @Path("usersrated")
    private long usersRated;

    @Attribute(name = "value", required = false)
    @Path("average")
    private double average;

    @Attribute(name = "value", required = false)
    @Path("bayesaverage")
    private double bayesAverage;

    @Attribute(name = "value", required = false)
    @Path("stddev")
    private double stddev;

    @Attribute(name = "value", required = false)
    @Path("median")
    private double median;

    @Attribute(name = "value", required = false)
    @Path("owned")
    private long owned;

    @Attribute(name = "value", required = false)
    @Path("trading")
    private long trading;

    @Attribute(name = "value", required = false)
    @Path("wanting")
    private long wanting;

    @Attribute(name = "value", required = false)
    @Path("wishing")
    private long wishing;

    @Attribute(name = "value", required = false)
    @Path("numcomments")
    private long numComments;

    @Attribute(name = "value", required = false)
    @Path("numweights")
    private long numWeights;

    @Attribute(name = "value", required = false)
    @Path("averageweight")
    private double averageWeight;

    /**
     * Unlike the attributes above, this element is required by default, so a ratings block without
     * ranks fails to parse.
     */
    @Element(name = "ranks")
    private StatisticRanks ranks;
}
