/*
 * Lets each list entry report whether it is a section rather than an ordinary row.
 */
package com.calrovik.mybgg.elements.interfaces;

public interface ListViewItem {
    public boolean isSection();
}
