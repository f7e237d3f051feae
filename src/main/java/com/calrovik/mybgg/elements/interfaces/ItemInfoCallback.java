/*
 * Lets a caller learn whether loading an item's information worked, receiving an ItemInfoResult on
 * success.
 */
package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.database.results.ItemInfoResult;

public interface ItemInfoCallback {
    void onItemInformationRetrievedSuccesfull(ItemInfoResult iIR);
    void onItemInformationRetrievedFailed();
}
