/*
 * Jackson target for a video gallery reply: configuration plus video list, with unknown properties
 * ignored.
 */
package com.calrovik.mybgg.payloads.responses.gallery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class VideosGalleryResponse {
    ConfigurationResponse config;
    List<VideoGalleryData> videos;
}
