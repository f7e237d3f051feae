/*
 * Serializable link from an item id to one designer's id and text; itemId and id are separate
 * numbers.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ItemInfoDesignerEntity implements Serializable {
    private long itemId;
    private long id;
    private String value;
}
