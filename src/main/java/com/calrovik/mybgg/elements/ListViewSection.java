/*
 * Holds a list section header; isSection returning true makes MainDrawerAdapter draw it as a
 * disabled header.
 */
package com.calrovik.mybgg.elements;

import com.calrovik.mybgg.elements.interfaces.ListViewItem;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ListViewSection implements ListViewItem
{
    private String text;
    private String secondaryText;
    private int index;
    private Object metadata;

    @Override
    public boolean isSection()
    {
        return true;
    }
}
