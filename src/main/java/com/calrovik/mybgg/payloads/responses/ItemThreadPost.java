/*
 * Maps one article element of an XML thread reply, read with Simple XML, to a post with its id,
 * author, link, dates and body. Posts sort by their post date strings, which are parsed with one
 * shared format.
 */
package com.calrovik.mybgg.payloads.responses;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "article", strict = false)
@Data
public class ItemThreadPost implements Comparable<ItemThreadPost> {
    @Attribute
    public long id;

    @Attribute
    public String username;

    @Attribute(required = false)
    private String link;

    @Attribute(required = false)
    private String editdate;

    @Attribute(required = false)
    private String postdate;

    @Element(name = "body", required = false)
    private String body;

    /**
     * The Z accepts a numeric offset such as +0000 after the seconds, and only this exact layout
     * parses.
     */
    public static final SimpleDateFormat THREAD_POSTS_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    // Orders newest posts first; posts without a post date go after dated ones.
    @Override
    public int compareTo(ItemThreadPost itemThreadPost) {
        // Two posts that both lack a date count as equal.
        if (StringUtils.isBlank(postdate) && StringUtils.isBlank(itemThreadPost.getPostdate())) {
            return 0;
        }
        if (StringUtils.isBlank(postdate) && !StringUtils.isBlank(itemThreadPost.getPostdate())) {
            return 1;
        }
        if (!StringUtils.isBlank(postdate) && StringUtils.isBlank(itemThreadPost.getPostdate())) {
            return -1;
        }
        try {
            Date date = THREAD_POSTS_DATE_FORMAT.parse(postdate);
            Date otherDate = THREAD_POSTS_DATE_FORMAT.parse(itemThreadPost.getPostdate());
            // The operands are swapped, so a later other date gives a positive result and the
            // newer post sorts first.
            return otherDate.compareTo(date);
        } catch (ParseException e) {
            // If either date fails to parse, the two posts count as equal.
            return 0;
        }
    }
}
