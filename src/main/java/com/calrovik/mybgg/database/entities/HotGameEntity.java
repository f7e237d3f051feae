/*
 * Represents one hot-list game entry as a serializable Lombok value object. The hand-written
 * getters take the place of Lombok's, and Lombok generates the rest.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class HotGameEntity implements Serializable {
    private long id;
    private long rank;
    private String thumbnail;
    private String name;
    /**
     * published is a primitive long, so when the builder leaves it unset it is 0, which cannot be
     * told apart from a stored 0.
     */
    private long published;

    public long getId() {
        return id;
    }

    public long getRank() {
        return rank;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public long getPublished() {
        return published;
    }
}
