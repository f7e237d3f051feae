/*
 * Maps one version entry of an item-info XML response onto a Lombok-generated bean through Simple
 * XML annotations. Attributes of the item element become id and type. Child elements supply the
 * remaining fields through their text or value attributes, and repeated link and name elements
 * collect into lists.
 */
package com.calrovik.mybgg.payloads.responses.ItemInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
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
@NoArgsConstructor
@AllArgsConstructor
@Root(name = "item", strict = false)
public class Version {

    @Attribute(name = "id", required = false)
    long id;
    @Attribute(name = "type", required = false)
    String type;
    /**
     * Reads the text content of the child image element rather than an attribute.
     */
    @Path("image")
    @Text(required = false)
    private String image;
    @Path("thumbnail")
    @Text(required = false)
    private String thumbnail;
    @ElementList(name = "link", inline = true, required = false)
    List<Link> links;
    @ElementList(name = "name", inline = true, required = false)
    List<Name> names;
    /**
     * A yearpublished element without a value leaves this at 0, since a primitive long cannot be
     * null.
     */
    @Path("yearpublished")
    @Attribute(name = "value", required = false)
    private long published;
    @Path("productcode")
    @Attribute(name = "value", required = false)
    private String productCode;
    @Path("width")
    @Attribute(name = "value", required = false)
    private String width;
    @Path("length")
    @Attribute(name = "value", required = false)
    private String length;
    @Path("depth")
    @Attribute(name = "value", required = false)
    private String depth;
    @Path("weight")
    @Attribute(name = "value", required = false)
    private String weight;


}
