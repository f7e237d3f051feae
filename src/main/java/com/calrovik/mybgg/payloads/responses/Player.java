/*
 * Maps one player element within a play; every attribute is optional, so absent ones leave their
 * fields null.
 */
package com.calrovik.mybgg.payloads.responses;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Root(name = "player",strict = false)
public class Player {
    @Attribute(name = "username",required = false)
    private String username;
    /**
     * Primitive long, so a missing userid leaves 0, indistinguishable from an explicit zero.
     */
    @Attribute(name = "userid",required = false)
    private long userId;
    @Attribute(name = "name",required = false)
    private String name;
    @Attribute(name = "startposition",required = false)
    private String startPosition;
    @Attribute(name = "color",required = false)
    private String color;
    /**
     * Score, rating and win stay raw strings; nothing here parses them as numbers or booleans.
     */
    @Attribute(name = "score",required = false)
    private String score;
    /**
     * Filled from the XML attribute named new.
     */
    @Attribute(name = "new",required = false)
    private String firstPlay;
    @Attribute(name = "rating",required = false)
    private String rating;
    @Attribute(name = "win",required = false)
    private String win;
    @Attribute(name = "avatarfile",required = false)
    private String avatarFile;
    @Attribute(name = "avatar",required = false)
    private String avatar;
}
