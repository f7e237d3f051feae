/*
 * Serializable record linking an itemId to an entry's id and text value; Lombok provides
 * accessors, equality, a builder and both constructors.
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
public class ItemInfoLanguageEntity implements Serializable {

    private long itemId;
    private long id;
    private String value;

}
