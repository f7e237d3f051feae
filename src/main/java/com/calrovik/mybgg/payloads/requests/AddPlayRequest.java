/*
 * Carries one play to record, with its game, quantity, date, duration, location, comments and
 * players, plus action flags; Lombok generates accessors, equality, toString and a builder.
 */
package com.calrovik.mybgg.payloads.requests;

import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@Builder
@ToString
public class AddPlayRequest {
    String nameGame;
    String quantity;
    long date;
    int minutes;
    int hours;
    String location;
    String comments;
    String objecttype;
    long objectid;
    String playid;
    String playdate;
    int length;
    int ajax;
    String action;
    int incomplete;
    int nowinstats;
    List<AddPlayPlayerRequest> players;
}
