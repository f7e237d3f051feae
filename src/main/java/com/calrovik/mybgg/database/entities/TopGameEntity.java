/*
 * A serializable, Lombok-built record of one ranked game, holding its rank, id, thumbnail and
 * name.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder @Data @AllArgsConstructor
@NoArgsConstructor
public class TopGameEntity implements Serializable {
    private long rank;
    private long id;
    private String thumbnail;
    private String name;
}
