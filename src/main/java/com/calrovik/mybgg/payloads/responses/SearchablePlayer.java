/*
 * Maps one player search result to and from JSON. Lombok generates accessors, a builder and
 * equality. Unknown keys are ignored, and null strings are dropped on output.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@Getter
@Setter
@AllArgsConstructor
@ToString
@Builder
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SearchablePlayer {
	private String name;
	/**
	 * The JSON key is the lowercase userid, so this camel-case field needs an explicit name.
	 */
	@JsonProperty("userid")
	private long userId;
	private String username;
	/**
	 * A primitive long is never null, so it is always written and binds as 0 when absent.
	 */
	private long avatar;
	@JsonProperty("avatarfile")
	private String avatarFile;
}
