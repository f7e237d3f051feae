/*
 * Describes one item element for Simple XML by reading the id attribute, child element text, the
 * value attributes of numeric children, and nested lists and objects. Setting strict = false lets
 * unmapped content pass, and Lombok supplies accessors, a builder and both constructors.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Root(name = "item", strict = false)
public class ItemInfo implements Serializable {

    /**
     * Required by default, so an item lacking id fails to deserialize.
     */
    @Attribute
    private long id;
    @ElementList(required = false, inline = true, name = "name")
    List<Name> names;
    @Path("image")
    @Text(required = false)
    private String image;
    @Path("thumbnail")
    @Text(required = false)
    private String thumbnail;
    @Path("description")
    @Text(required = false)
    private String description;
    /**
     * Reads value from the yearpublished child, so <yearpublished value="1995"/> gives 1995; when
     * it is missing the primitive stays 0.
     */
    @Attribute(name = "value", required = false)
    @Path("yearpublished")
    private long published;
    @Attribute(name = "value", required = false)
    @Path("minplayers")
    private long minPlayers;
    @Attribute(name = "value", required = false)
    @Path("maxplayers")
    private long maxPlayers;
    @Attribute(name = "value", required = false)
    @Path("minplaytime")
    long minPlayTime;
    @Attribute(name = "value", required = false)
    @Path("maxplaytime")
    long maxPlayTime;
    @Attribute(name = "value", required = false)
    @Path("playingtime")
    long playingtime;
    @Attribute(name = "value", required = false)
    @Path("minage")
    long minAge;
    @ElementList(required = false, inline = true, name = "link")
    List<Link> links;
    /**
     * Unlike neighbouring fields, videos and versions are required, so a response without either
     * element fails to parse.
     */
    @Element(name = "videos")
    Videos videos;
    @Element(name = "versions")
    Versions versions;
    @ElementList(required = false, inline = true, name = "poll")
    List<Poll> polls;
    @Element(name = "marketplacelistings", required = false)
    MarketPlace marketplace;
    @Element(name = "statistics", required = false)
    Statistics statistics;

}
