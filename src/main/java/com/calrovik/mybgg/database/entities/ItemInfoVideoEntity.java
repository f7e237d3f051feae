/*
 * Lombok data holder for one video record tied to an item, with a builder, both constructors and
 * field-wise equality.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ItemInfoVideoEntity implements Serializable {
    private long itemId;
    private long id;
    private String title;
    private String category;
    private String language;
    private String link;
    private String username;
    private String userId;
    /**
     * Unlike the long ids, which default to 0, this stays null after no-args construction.
     */
    private Date postDate;
}
