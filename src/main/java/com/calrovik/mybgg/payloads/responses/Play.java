/*
 * Maps one play element of an XML response into a Lombok bean. Its own attributes fill the scalar
 * fields, while game name and id, comments and players come from nested children; strict=false
 * lets unmapped content pass.
 */
package com.calrovik.mybgg.payloads.responses;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Root(name = "play",strict = false)
public class Play {
    /**
     * These attributes, through location, lack required=false, so Simple XML rejects a play
     * element missing any of them.
     */
    @Attribute(name = "id")
    private long id;
    @Attribute(name = "date")
    private String date;
    @Attribute(name = "quantity")
    private int quantity;
    @Attribute(name = "length")
    private long length;
    @Attribute(name = "incomplete")
    private String incomplete;
    @Attribute(name = "nowinstats")
    private String nowinstats;
    @Attribute(name = "location")
    private String location;
    @Attribute(name = "name")
    @Path("item")
    private String gameName;
    @Attribute(name = "objectid")
    @Path("item")
    private long gameId;
    @Text(required = false)
    @Path("comments")
    private String comments;
    /**
     * Each player child under players becomes a Player; with no players element the list stays
     * null, not empty.
     */
    @ElementList(inline = true,required = false,name = "players")
    @Path("players")
    private List<Player> players;
}
