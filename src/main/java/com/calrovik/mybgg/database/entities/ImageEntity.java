/*
 * Serializable holder for one image record; Lombok generates accessors, a builder, both
 * constructors, and equals/hashCode over every field, not only imageId.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ImageEntity implements Serializable {
    private long imageId;
    private long thingId;
    private String url;
    private String urlLG;
    private String name;
    private  String caption;
    private String numrecommend;
}
