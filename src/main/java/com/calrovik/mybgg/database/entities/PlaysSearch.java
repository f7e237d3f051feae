/*
 * Plain Serializable value holder, not a Room table, that pairs a game id and name with a play
 * count and a date.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PlaysSearch implements Serializable {
    private long idGame;
    private String maxDate;
    private int totalPlays;
    private String name;
    /**
     * Numeric date parts kept apart from the maxDate string.
     */
    private int year, month, day;
}
