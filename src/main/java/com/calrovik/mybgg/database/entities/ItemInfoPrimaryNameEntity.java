/*
 * Links an item id to a required text value; Lombok's @NonNull makes the setter, all-args
 * constructor and builder throw NullPointerException on null.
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
public class ItemInfoPrimaryNameEntity implements Serializable {
	private long itemId;
	private @NonNull String value;
}
