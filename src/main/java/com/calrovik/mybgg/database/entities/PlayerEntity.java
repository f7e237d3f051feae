/*
 * Defines the Room table row for one player's entry in a play. Lombok generates the builder,
 * accessors and both constructors, and the class is Serializable.
 */
package com.calrovik.mybgg.database.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The index on username plus idPlay is not unique, so the same pair can appear in more than one
 * row.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity(indices={@Index(value={"username","idPlay"},unique = false)})
public class PlayerEntity implements Serializable {

    // Room assigns this on insert when it is 0, so built rows can leave it unset.
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long idPlay;
    private String username;
    private long idUser;
    private String score;
    private String name;
    private String startPosition;
    private String rating;
    private String color;
    private boolean win;
    private boolean firstPlay;
    private boolean avatar;
    private String avatarFile;
}
