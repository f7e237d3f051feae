/*
 * Holds a type and name read by Jackson, silently skipping unknown JSON properties.
 */
package com.calrovik.mybgg.payloads.responses.gallery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ConfigItem {
    private String type;
    private String name;

}
