/*
 * Maps a rating element to strings: its own value attribute, the value attributes of children such
 * as usersrated and average, and the rank entries under a ranks child. Unknown content is skipped
 * because the root is non-strict.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(name = "rating", strict = false)
public class Ratings {

    /**
     * This field has no Path, so it reads the value attribute of the rating element itself.
     */
    @Attribute(name = "value", required = false)
    private String rating;

    @Attribute(name = "value", required = false)
    @Path("usersrated")
    private String usersrated;

    @Attribute(name = "value", required = false)
    @Path("average")
    private String average;

    @Attribute(name = "value", required = false)
    @Path("bayesaverage")
    private String bayesaverage;

    @Attribute(name = "value", required = false)
    @Path("stddev")
    private String stddev;

    @Attribute(name = "value", required = false)
    @Path("median")
    private String median;


    @ElementList(name = "rank", inline = true, required = false)
    @Path("ranks")
    private List<Rank> ranks;
}
