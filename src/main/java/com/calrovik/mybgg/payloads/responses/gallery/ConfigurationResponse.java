/*
 * Gallery configuration read from JSON: item and page counts, a link string, and lists of
 * type/name options, with languages kept separately as id/name pairs.
 */
package com.calrovik.mybgg.payloads.responses.gallery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ConfigurationResponse {
    /**
     * Primitive long, so a count missing from the JSON stays zero rather than null.
     */
    private long numitems;
    private long endpage;
    private String objectlink;
    private List<ConfigItem> sorttypes;
    private List<ConfigItem> galleries;
    private List<ConfigLanguage> languages;
    private List<ConfigItem> categories;
    private List<ConfigItem> licensefilters;
}
