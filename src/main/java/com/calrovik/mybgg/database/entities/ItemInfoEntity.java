/*
 * Serializable value object holding one item's details; Lombok generates accessors, equals,
 * hashCode, toString, a builder and no-arg and all-field constructors.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ItemInfoEntity implements Serializable {

    private long id;
    private String image;
    private String thumbnail;
    private String description;
    private long published;
    private long minPlayers;
    private long maxPlayers;
    long minPlayTime;
    long maxPlayTime;
    long playingTime;
    long minAge;
    String polls;
    String statistics;
    int numberVideos;

}
