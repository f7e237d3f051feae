package com.calrovik.mybgg.elements.interfaces;

import com.calrovik.mybgg.payloads.responses.MarketDataResponse;

/**
 * Interface used to notify the calling activity about the success
 * of the call to get Market Data about a specific game.
 */
public interface MarketDataThingCallback {
    /**
     * Success delivers the market data response; failure carries no reason.
     */
    void onMarketDataRetrievedSuccesfull(MarketDataResponse mktDataResponse);
    void onMarketDataRetrievedFailed();
}
