/*
 * Pairs a list of videos with their total attribute.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import lombok.Data;

@Data
public class Videos {

    /**
     * This attribute is required by default, unlike the list, so input lacking total fails to
     * read.
     */
    @Attribute
    private int total;
    @ElementList(name = "video", inline = true,required = false)
    private List<Video> items;
}
