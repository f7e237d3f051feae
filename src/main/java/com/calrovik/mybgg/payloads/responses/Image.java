/*
 * Jackson binding for one image record, skipping any JSON properties it does not declare.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Image
{
	private long imageid;
	private String imageurl_lg;
	private String imageurl;
	private String name;
	private String caption;
	/**
	 * Kept as text, so callers parse it themselves.
	 */
	private String numrecommend;
}
