/*
 * Gathers inline thread elements into a list; when none are present, required=false leaves the
 * list null instead of failing.
 */
package com.calrovik.mybgg.payloads.responses;

import static lombok.AccessLevel.PRIVATE;

import java.util.List;

import org.simpleframework.xml.ElementList;

import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = PRIVATE)
public class ForumThreads {
    @ElementList(required = false, inline = true, name = "thread")
    private List<ItemForumThread> threads;
}
