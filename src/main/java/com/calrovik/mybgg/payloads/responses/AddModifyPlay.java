package com.calrovik.mybgg.payloads.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Unknown response keys are skipped. When serialized, null html or error fields are left out,
 * while the two long fields are always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
/**
 * Entity holding details about a plays after having been posted to the geek
 */
public class AddModifyPlay {
    /**
     * ID of the particular logged play
     */
    @JsonProperty("playid")
    long playId;

    /**
     * Number of times played
     */
    @JsonProperty("numplays")
    long numPlays;

    String html;
    String error;
}
