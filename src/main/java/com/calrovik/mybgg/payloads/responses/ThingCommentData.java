/*
 * Binds one collection comment item from JSON. Field names match the JSON keys exactly, since
 * nothing is renamed, and unknown keys are ignored.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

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
public class ThingCommentData {
    private long collid;
    private long versionid;
    private String objecttype;
    private String objectid;
    private String imageid;
    private String publisherid;
    private String languageid;
    private String year;
    private String other;
    private String barcode;
    private UserData user;
    private String objectname;
    private String sunglasses;
    /**
     * Status flags keyed by name. A flag missing from the JSON is simply absent from the map, not
     * false.
     */
    private Map<String, Boolean> status;
    private String status_tstamp;
    /**
     * Named text fields, each parsed into TextFieldData.
     */
    private Map<String, TextFieldData> textfield;
    /**
     * A primitive double, so a missing rating binds as 0.
     */
    private double rating;
    private String rating_tstamp;
    private String tstamp;
    private String postdate;
    private String lastmodified;
    private String comment_tstamp;
    private String review_tstamp;
}
