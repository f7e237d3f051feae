/*
 * Binds one video element's attributes onto a Lombok bean using Simple XML. Strict is off, so
 * unknown attributes and children are ignored, and every attribute is optional.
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
@NoArgsConstructor
@AllArgsConstructor
@Root(name = "video", strict = false)
public class Video {

    @Attribute(name = "id", required = false)
    long id;
    @Attribute(name = "title", required = false)
    String title;
    @Attribute(name = "category", required = false)
    String category;
    @Attribute(name = "language", required = false)
    String language;
    @Attribute(name = "link", required = false)
    String link;
    @Attribute(name = "username", required = false)
    String username;
    /**
     * The user id and post date stay as raw strings, and no number or date parsing happens here.
     */
    @Attribute(name = "userid", required = false)
    String userId;
    @Attribute(name = "postdate", required = false)
    String postDate;

}
