/*
 * Holds a language id and display name read by Jackson; extra JSON properties are ignored rather
 * than rejected.
 */
package com.calrovik.mybgg.payloads.responses.gallery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ConfigLanguage {
    private String languageid;
    private String name;
}
