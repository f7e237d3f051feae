/*
 * Describes one player of a logged play, built through the Lombok builder.
 */
package com.calrovik.mybgg.payloads.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AddPlayPlayerRequest {
    String name;

    String username;

    long userid;

    String avatarfile;

    int avatar;

    int selected;

    int win;

    /**
     * Jackson reads and writes this under the JSON key new, a Java keyword that cannot name a
     * field.
     */
    @JsonProperty("new")
    int playerNew;

    String color;

    String position;

    String score;

    String rating;

    int disambiguator;

}
