/*
 * Room table row for a board game lent to someone. It records who it went to, when the loan
 * started and ended, and the game's display data. Lombok generates the accessors, builder and
 * constructors.
 */
package com.calrovik.mybgg.database.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
public class LentGameEntity implements Serializable {
    /**
     * The game id alone is the key, so the table holds at most one loan row per game.
     */
    @PrimaryKey
    private long gameId;
    @NonNull
    private String userId;
    private String to;
    @NonNull
    private Date startAt;
    /**
     * Unlike startAt, this is not marked non-null, so an open loan can leave it unset.
     */
    private Date endsAt;
    private String name;
    private String nameToOrder;
    private String thumbnail;

}
