/*
 * Simple XML target for one RSS item; each element is optional, so a missing one leaves its field
 * null, and strict=false skips unlisted elements.
 */
package com.calrovik.mybgg.payloads.responses;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(name = "item", strict = false)
public class FeedItem implements Serializable {
    @Element(name = "title", required = false)
    private String title;
    @Element(name = "link", required = false)
    private String link;
    @Element(name = "description", required = false)
    private String description;
    /**
     * The date stays as text, unparsed.
     */
    @Element(name = "pubDate", required = false)
    private String date;
    @Element(name = "creator", required = false)
    private String author;
}
