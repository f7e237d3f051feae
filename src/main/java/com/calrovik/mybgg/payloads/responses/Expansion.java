/*
 * Jackson target for one expansion entry: unknown JSON properties are skipped instead of failing
 * the parse, counts and ratings arrive as doubles, and Lombok @Data supplies accessors, equals and
 * hashCode.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class Expansion {
    private String objectid;
    private String name;
    private String yearpublished;
    private double average;
    private double avgweight;
    private double usersrated;
    private double numowned;
    private double numprevowned;
    private double numtrading;
    private double numwanting;
    private double numwish;
    private double numcomments;
    private double rank;
    private String postdate;
    private String linkid;
    private String linktype;
    private String objecttype;
    private String itemstate;
    private String href;
    private ExpansionImage images;
}
