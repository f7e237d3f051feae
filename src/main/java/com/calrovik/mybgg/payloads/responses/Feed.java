/*
 * Simple XML reads the channel element of an rss root; strict=false skips other content.
 */
package com.calrovik.mybgg.payloads.responses;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(name = "rss", strict = false)
public class Feed {
    @Element(name = "channel")
    private Channel channel;
}
