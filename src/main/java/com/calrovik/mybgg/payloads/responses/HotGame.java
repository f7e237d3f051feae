/*
 * Binds one Simple XML "item" element: id and rank are attributes of the element itself, while
 * thumbnail, name and year come from child elements.
 */
package com.calrovik.mybgg.payloads.responses;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(name = "item", strict = false)
public class HotGame {
	@Attribute
	public long id;

	@Attribute
	public long rank;

	@Attribute(name = "value", required = false)
	@Path("thumbnail")
	private String thumbnail;

	@Attribute(name = "value", required = false)
	@Path("name")
	private String name;

	/**
	 * Taken from the value attribute of a child yearpublished element; if it is absent the
	 * primitive stays 0.
	 */
	@Attribute(name = "value", required = false)
	@Path("yearpublished")
	private long yearpublished;

}
