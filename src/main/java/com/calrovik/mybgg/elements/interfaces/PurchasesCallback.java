package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get a user's purchases.
 */
public interface PurchasesCallback {
    void onPurchasesSuccessful();
    /**
     * Failure reports only an int error code; success carries no data.
     */
    void onPurchasesFailed(int errorCode);
}
