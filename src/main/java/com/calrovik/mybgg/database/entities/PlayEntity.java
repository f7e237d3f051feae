/*
 * Room table row for one logged play of a game, keyed by the play id. It carries the play's date,
 * length, flags, location and comment, with Lombok-generated accessors and builder.
 */
package com.calrovik.mybgg.database.entities;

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
public class PlayEntity implements Serializable {
    @PrimaryKey
    private long idPlay;
    private String username;
    private Date date;
    private int quantity;
    private long length;
    private boolean incomplete;
    private boolean nowinstats;
    private String location;
    private String name;
    private String comment;
    private long idGame;
    /**
     * Day, month and year sit beside date as separate columns, and nothing in this class keeps
     * them consistent.
     */
    private int day;
    private int month;
    private int year;
    /**
     * A count and a date string kept on the row itself, with no link to other rows in this class.
     */
    private int totalPlays;
    private String maxDate;
}
