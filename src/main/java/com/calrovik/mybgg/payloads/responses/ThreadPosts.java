/*
 * Collects the article elements of a thread response as an inline Simple XML list, which is null
 * when none appear.
 */
package com.calrovik.mybgg.payloads.responses;

import static lombok.AccessLevel.PRIVATE;

import java.util.List;

import org.simpleframework.xml.ElementList;

import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = PRIVATE)
public class ThreadPosts {

    @ElementList(required = false, inline = true, name = "article")
    private List<ItemThreadPost> articles;
}
