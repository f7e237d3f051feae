/*
 * Wraps a comments response from JSON: a configuration object plus the list of ThingCommentData
 * items. Unknown top-level keys are ignored.
 */
package com.calrovik.mybgg.payloads.responses;

import com.calrovik.mybgg.payloads.responses.gallery.ConfigurationResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThingCommentsResponse {
    ConfigurationResponse config;
    /**
     * Each array element binds through ThingCommentData's own rules.
     */
    List<ThingCommentData> items;
}
