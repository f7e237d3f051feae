/*
 * Lombok data holder for one item version record, generating accessors, field-wise equals and
 * hashCode, toString, both constructors and a builder.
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
public class ItemInfoVersionEntity implements Serializable {
    private long itemId;
    private long id;
    private String thumbnail;
    private String image;
    private long yearPublished;
    private String productCode;
    /**
     * Sizes and weight stay raw strings, so no number or unit check happens here.
     */
    private String width;
    private String lenght;
    private String depth;
    private String weight;
}
