/*
 * Binds a forum-list XML response to its terms-of-use attribute and its ItemForum entries.
 */
package com.calrovik.mybgg.payloads.responses;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(strict = false)
public class ItemForums {
	@Attribute
	private String termsofuse;

	/**
	 * Forum elements sit directly under the root with no wrapper; the list can stay null when none
	 * appear.
	 */
	@ElementList(inline = true, name = "forum", required = false)
	private List<ItemForum> forums;

}
