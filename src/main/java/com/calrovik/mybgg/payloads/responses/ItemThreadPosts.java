/*
 * Maps the root of an XML thread reply: a required terms attribute, an optional subject and a
 * required articles element read into ThreadPosts.
 */
package com.calrovik.mybgg.payloads.responses;

import lombok.Data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Data
public class ItemThreadPosts {
    @Attribute
    private String termsofuse;

    @Element(name = "subject", required = false)
    private String subject;

    @Element(name = "articles")
    ThreadPosts articles;
}
