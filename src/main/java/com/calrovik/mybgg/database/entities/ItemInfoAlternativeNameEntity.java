/*
 * Serializable pairing of an item id with one alternative name string.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ItemInfoAlternativeNameEntity implements Serializable {
    private long itemId;
    /**
     * The setter, builder and all-args constructor reject null, but the no-args constructor leaves
     * it null.
     */
    @NonNull
    private String value;
}
