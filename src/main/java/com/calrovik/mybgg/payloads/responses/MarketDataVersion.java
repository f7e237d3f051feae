/*
 * Holds the version block nested in a listing, with the year kept as text.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class MarketDataVersion {
    private String name;
    private String versionname;
    private String yearpublished;
}
