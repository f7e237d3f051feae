/*
 * One gallery video as read from JSON, naming its host and external id plus uploader and counts;
 * unknown properties are skipped.
 */
package com.calrovik.mybgg.payloads.responses.gallery;

import com.calrovik.mybgg.payloads.responses.UserData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class VideoGalleryData {
    private long videoid;
    private String postdate;
    private String objecttype;
    private String objectid;
    private String userid;
    private String videohost;
    private String extvideoid;
    private String title;
    private UserData user;
    /**
     * Keys and values are both strings, so each entry under images must map a name to a single
     * string.
     */
    private Map<String,String> images;
    /**
     * Counts are primitive ints here, so a missing value binds as zero.
     */
    private int numrecommend;
    private int numcomments;
}
