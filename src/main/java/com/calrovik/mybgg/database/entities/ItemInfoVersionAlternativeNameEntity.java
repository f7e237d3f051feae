/*
 * Links an item id to a required text value; a null value throws NullPointerException from the
 * setter, all-args constructor or builder's build().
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
public class ItemInfoVersionAlternativeNameEntity implements Serializable {
	private long itemId;
	private @NonNull String value;
}
