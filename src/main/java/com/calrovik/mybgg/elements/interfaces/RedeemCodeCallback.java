package com.calrovik.mybgg.elements.interfaces;

/**
 * Interface used to notify the calling activity about the success
 * of the call to redeem a code for a potential reward.
 */
public interface RedeemCodeCallback {
    void onRedeemCodeSuccesful();
    /**
     * Failure reports only an int error code; success carries no data.
     */
    void onRedeemCodeFailed(int errorCode);
}
