/*
 * Carries a friend's name, image URL and total game count as a serializable value. Lombok
 * generates the constructors, builder, setters, equals, hashCode and toString around the
 * hand-written getters.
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
public class FriendsCollectionsSearch implements Serializable {
    private int totalGames;
    private String friendName;
    private String imageURL;

    public int getTotalGames() {
        return totalGames;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getImageURL() {
        return imageURL;
    }
}
