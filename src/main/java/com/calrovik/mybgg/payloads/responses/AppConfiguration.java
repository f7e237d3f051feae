/*
 * Maps a JSON configuration object to Java; it currently carries one long setting, and unknown
 * keys are skipped when reading.
 */
package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Builder
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppConfiguration {
    /**
     * Read from the upper-case key FREQUENCY_AD_INTERSTITIAL; when that key is absent, the field
     * keeps the long default of 0.
     */
    @Getter
    @Setter
    @JsonProperty("FREQUENCY_AD_INTERSTITIAL")
    private long frequencyInterstitial;
}
