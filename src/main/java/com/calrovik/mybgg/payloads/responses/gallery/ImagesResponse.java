/*
 * Wraps a plain list of Image objects under an images key, ignoring any other properties in the
 * JSON.
 */
package com.calrovik.mybgg.payloads.responses.gallery;

import com.calrovik.mybgg.payloads.responses.Image;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ImagesResponse {
    List<Image> images;
}
