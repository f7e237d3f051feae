/*
 * Binds one Simple XML "thread" element, ignoring unknown content, and orders threads for sorting
 * by their last post date, newest first.
 */
package com.calrovik.mybgg.payloads.responses;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import lombok.Data;

@Data
@Root(name = "thread", strict = false)
public class ItemForumThread implements Comparable<ItemForumThread> {
	@Attribute
	public long id;

	@Attribute
	public String subject;

	@Attribute(required = false)
	private String author;

	@Attribute(required = false)
	private String numarticles;

	@Attribute(required = false)
	private String postdate;

	@Attribute(required = false)
	private String lastpostdate;
	
	/**
	 * The pattern expects a day name, day, month name, year, time and zone; Locale.US keeps those
	 * names in English whatever the default locale.
	 */
	public static final SimpleDateFormat LAST_POST_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

	@Override
	public int compareTo(ItemForumThread that) {

		// Blank dates sort after any real date; two blanks are equal.
		if (StringUtils.isBlank(this.lastpostdate) &&  (StringUtils.isBlank(that.getLastpostdate()))) {
			return 0;
		}

		if (StringUtils.isBlank(this.lastpostdate) &&  !(StringUtils.isBlank(that.getLastpostdate()))) {
			return 1;
		}

		if (!StringUtils.isBlank(this.lastpostdate) &&  (StringUtils.isBlank(that.getLastpostdate()))) {
			return -1;
		}
		
		try {
			Date date = LAST_POST_DATE_FORMAT.parse(this.lastpostdate);
			// Compares that date to this one, reversing the natural order: if this is later, the
			// result is negative, so this sorts first.
			return LAST_POST_DATE_FORMAT.parse(that.getLastpostdate()).compareTo(date);
		} catch (ParseException e) {
			// If either date fails to parse, the pair is treated as equal.
			return 0;
		}

	}

}
