/*
 * Holds one dated listing for an item, with price kept as text beside its currency; Lombok
 * generates accessors, equality, a builder and constructors.
 */
package com.calrovik.mybgg.database.entities;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ItemInfoMarketEntity implements Serializable, Comparable<ItemInfoMarketEntity> {
	private long itemId;
	private long id;
	private String condition;
	private String currency;
	private Date date;
	private String link;
	private String note;
	private String price;
	// Newest entries first
	@Override
	public int compareTo(ItemInfoMarketEntity another) {
		// Arguments are swapped so later dates sort first; a null date on either side throws
		// NullPointerException.
		return another.date.compareTo(this.date);
	}
}
