/*
 * Lombok data holder of an item id and a required string value.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ItemInfoVersionPrimaryNameEntity implements Serializable {
    private long itemId;
    /**
     * The setter and all-args constructor, and so build(), throw NullPointerException on null, but
     * the no-args constructor leaves it null.
     */
    @NonNull
    private String value;
}
