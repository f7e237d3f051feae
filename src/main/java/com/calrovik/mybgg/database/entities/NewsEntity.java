/*
 * Room table row for one news item, holding its title, thumbnail, author, link, date and summary,
 * with Lombok-generated accessors and builder.
 */
package com.calrovik.mybgg.database.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Entity
public class NewsEntity implements Serializable {
    /**
     * The title doubles as the non-null key, so two items sharing a title collide.
     */
    @PrimaryKey
    @NonNull
    private String title;
    private String thumbnail;
    private String author;
    private String link;
    private long date;
    private String summary;
}
