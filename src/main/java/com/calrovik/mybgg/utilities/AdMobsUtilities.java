package com.calrovik.mybgg.utilities;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad service: no ad network is contacted and no ad is shown. It keeps the premium
 * check and counts the screens shown against the interstitial frequency of the admin service's
 * configuration, logging when an interstitial would be due.
 */
public class AdMobsUtilities {

    private static final AdMobsUtilities instance = new AdMobsUtilities();
    private boolean configurationRequested = false;
    private long frequencyInterstitial = 0;
    private long screensShown = 0;

    private AdMobsUtilities() {
    }

    public static AdMobsUtilities getInstance() {
        return instance;
    }

    public void showAds(Activity activity) {
        if (GlobalUtilities.shouldShowPremiumContent()) {
            return;
        }
        if (!configurationRequested) {
            configurationRequested = true;
            BGGApiUtilities.getInstance().retrieveConfiguration(configuration ->
                    frequencyInterstitial = configuration.getFrequencyInterstitial());
        }
        screensShown++;
        if (frequencyInterstitial > 0 && screensShown % frequencyInterstitial == 0) {
            Log.i("AdMobsUtilities", "Interstitial due on " + activity.getClass().getSimpleName());
        }
    }
}
