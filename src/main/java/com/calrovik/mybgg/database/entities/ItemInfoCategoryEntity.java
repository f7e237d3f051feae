/*
 * Serializable link from an item id to one category's id and text, with a Lombok builder,
 * accessors and constructors.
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
public class ItemInfoCategoryEntity implements Serializable {
    private long itemId;
    private long id;
    private String value;
}
