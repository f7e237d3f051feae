/*
 * Pairs one play entity with its list of players as a serializable Lombok value that has a
 * builder, accessors and both constructors.
 */
package com.calrovik.mybgg.database.results;

import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PlaysByGameResult implements Serializable {
    PlayEntity playInfo;
    private List<PlayerEntity> players;
}
