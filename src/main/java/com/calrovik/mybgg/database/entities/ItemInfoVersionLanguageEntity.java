/*
 * Lombok data holder pairing an item id and an id with a string value, with field-wise equality
 * over all three.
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
public class ItemInfoVersionLanguageEntity implements Serializable {
    private long itemId;
    private long id;
    private String value;
}
