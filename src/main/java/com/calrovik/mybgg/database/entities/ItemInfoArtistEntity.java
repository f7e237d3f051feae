/*
 * Serializable link from an item id to one artist's own id and text; Lombok-generated equality
 * compares all three fields.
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
public class ItemInfoArtistEntity implements Serializable {
    private long itemId;
    private long id;
    private String value;
}
