/*
 * Jackson target for an expansion's two image fields, ignoring unknown properties.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class ExpansionImage {
    private String previewthumb;
    private String square;
}
