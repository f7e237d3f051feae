/*
 * One gallery image as read from JSON, with its uploader and layout spans; unknown properties are
 * ignored.
 */
package com.calrovik.mybgg.payloads.responses.gallery;

import com.calrovik.mybgg.payloads.responses.UserData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ImageGalleryData {
    private long imageid;
    private String imageurl_lg;
    private String name;
    private String caption;
    /**
     * Counts arrive as strings here, unlike the int counts in VideoGalleryData.
     */
    private String numrecommend;
    private String numcomments;
    private String imageurl;
    private UserData user;
    private int columnSpan; // number of column used
    private int rowSpan; // number of rows used
}
