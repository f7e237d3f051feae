/*
 * Lombok data holder of an item id, an id and a string value, with a builder and equality over all
 * three.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ItemInfoVersionPublisherEntity implements Serializable {
    private long itemId;
    private long id;
    private String value;
}
