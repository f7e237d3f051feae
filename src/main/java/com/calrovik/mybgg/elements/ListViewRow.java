/*
 * Holds one non-section list entry; Lombok's @Data and @Builder generate its accessors,
 * equals/hashCode and the builder used to create it.
 */
package com.calrovik.mybgg.elements;

import com.calrovik.mybgg.elements.interfaces.ListViewItem;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ListViewRow implements ListViewItem
{
    private boolean selected;
    private long itemId;
    private String itemIdentifier;
    private String primaryText;
    private String secondaryText;
    private String image;
    private String tertiaryText;
    private boolean clickable;
    private int index;
    private int indexParent;
    private String context;
    
    
    @Override
    public boolean isSection()
    {
        // MainDrawerAdapter relies on false here to cast to ListViewRow.
        return false;
    }
}
