/*
 * Binds an XML channel element through Simple XML, collecting its item children into a list;
 * non-strict parsing skips elements that have no matching field.
 */
package com.calrovik.mybgg.payloads.responses;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Response entity for listing actual list of items in a feed
 */
@EqualsAndHashCode
@ToString
@Getter
@Root(name = "channel", strict = false)
public class Channel implements  Serializable {

    /**
     * Inline list: item elements sit directly under channel, with no wrapping element around them.
     */
    @Setter
    @ElementList(name = "item",
            inline = true )
    private List<FeedItem> feedItems;
    public Channel() {
    }

}
