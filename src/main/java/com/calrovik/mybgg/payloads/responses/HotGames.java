/*
 * Binds a hot-games XML response to its terms-of-use attribute and its list of HotGame items.
 */
package com.calrovik.mybgg.payloads.responses;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(strict = false)
public class HotGames {

	@Attribute
	private String termsofuse;
	
	/**
	 * Inline means item elements sit directly under the root with no wrapper element; the list can
	 * stay null when none appear.
	 */
	@ElementList(inline = true, name = "item", required = false)
	private List<HotGame> hotGames;
}
