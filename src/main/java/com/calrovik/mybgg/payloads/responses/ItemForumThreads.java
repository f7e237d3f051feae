/*
 * Binds a forum-threads XML response to its terms-of-use attribute and nested threads element.
 */
package com.calrovik.mybgg.payloads.responses;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(strict = false)
public class ItemForumThreads {
	@Attribute
	private String termsofuse;

	/**
	 * Required by default, so a response without a threads element fails to parse.
	 */
	@Element(name = "threads")
	ForumThreads threads;

}
