/*
 * Wraps Google Play Billing for a single one-time product, the premium access SKU, in one
 * process-wide instance. initialize must run first: it builds the client with this object as the
 * purchase listener, and once setup succeeds it restores existing purchases and loads product
 * details into itemsInfo. makePurchase uses those details to launch the purchase flow and keeps
 * the calling activity as the callback, and results come back through onPurchasesUpdated. Both
 * purchase paths acknowledge a purchase when needed and record the premium flag through
 * GlobalUtilities, which shouldShowPremiumContent reads.
 */
package com.calrovik.mybgg.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.calrovik.mybgg.R;
import com.calrovik.mybgg.elements.interfaces.PurchasesCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onurkaganaldemir.ktoastlib.KToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class InAppBillingUtilities implements PurchasesUpdatedListener {
    public static final String MY_BGG_PREMIUM_ACCESS = "my.bgg.premium.access";

    /**
     * An eager singleton; the client, product details and callback below are shared by every
     * caller.
     */
    private static final InAppBillingUtilities instance = new InAppBillingUtilities();
    private final List<String> skuList = Collections.singletonList(MY_BGG_PREMIUM_ACCESS);
    /**
     * This map is filled asynchronously after billing setup. Until that query returns,
     * makePurchase shows an error and retrivePricePurchase returns an empty string.
     */
    private final Map<String, SkuDetails> itemsInfo = new HashMap<>();
    private BillingClient mBillingClient;
    /**
     * Set by makePurchase to the activity that started the flow; it receives the success or
     * failure notifications below.
     */
    private PurchasesCallback callback;

    private InAppBillingUtilities() {
    }

    public static InAppBillingUtilities getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        // Each call builds a new client and replaces the previous reference.
        mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        BillingClientStateListener billingClientListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Both queries run only after a successful setup; on any other response code,
                // itemsInfo stays empty and the stored premium flag is left unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    retrievePurchasesMade();
                    retrieveInAppPurchasesDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("EEC", "");
            }
        };

        mBillingClient.startConnection(billingClientListener);
    }

    /**
     * Each returned SkuDetails is stored under its SKU id. A null or empty list leaves the map as
     * it was.
     */
    private void retrieveInAppPurchasesDetails() {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(builder.build(), (billingResult, skuDetailsList) -> {
            if (CollectionUtils.isNotEmpty(skuDetailsList)) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.getSku();
                    itemsInfo.put(sku, skuDetails);
                }
            }
        });
    }

    /**
     * Restores the premium state from purchases Play already knows about. An empty result clears
     * the flag, a purchased premium item sets it (after acknowledging it if needed), and a non-OK
     * response changes nothing.
     */
    private void retrievePurchasesMade() {
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();

            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (CollectionUtils.isEmpty(purchases)) {
                        GlobalUtilities.setPremiumPurchased(false);
                    }

                    for (Purchase purchase : purchases) {
                        // Only the first SKU of each purchase is compared with the premium id.
                        if (CollectionUtils.isNotEmpty(purchase.getSkus()) && MY_BGG_PREMIUM_ACCESS.equals(purchase.getSkus().get(0))) {
                            // Purchases in any state other than PURCHASED, such as pending ones,
                            // leave the flag untouched.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged()) {
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.getPurchaseToken())
                                                    .build();

                                    // The flag is set only once acknowledgement returns OK.
                                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {
                                        // Here we update Billing State locally to avoid new request
                                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            GlobalUtilities.setPremiumPurchased(true);
                                            // Callback for any screen that made purchase
                                            if (callback != null) {
                                                callback.onPurchasesSuccessful();
                                            }
                                        }
                                    });
                                } else {
                                    // An already acknowledged purchase sets the flag without
                                    // notifying the callback, unlike the same branch in
                                    // onPurchasesUpdated.
                                    GlobalUtilities.setPremiumPurchased(true);
                                }
                            }
                        }
                    }

                    break;
            }
        });
    }


    /**
     * The billing client calls this after a purchase flow; it applies the same
     * acknowledge-then-flag logic as retrievePurchasesMade but notifies the callback on both
     * success paths. USER_CANCELED and every other code are both reported through
     * onPurchasesFailed. An OK response with a null list falls into the final branch and is
     * reported with code OK.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // 0 - OK
        // 1 - User Canceled (Also when user press back in the billing screen)
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (CollectionUtils.isNotEmpty(purchase.getSkus()) && MY_BGG_PREMIUM_ACCESS.equals(purchase.getSkus().get(0))) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {
                                // Here we update Billing State locally to avoid new request
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    GlobalUtilities.setPremiumPurchased(true);
                                    // Callback for any screen that made purchase
                                    if (callback != null) {
                                        callback.onPurchasesSuccessful();
                                    }
                                }
                            });
                        } else {
                            GlobalUtilities.setPremiumPurchased(true);
                            if (callback != null) {
                                callback.onPurchasesSuccessful();
                            }
                        }
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (callback != null) {
                callback.onPurchasesFailed(responseCode);
            }
        } else {
            // Handle any other error codes.
            if (callback != null) {
                callback.onPurchasesFailed(responseCode);
            }
        }
    }

    /**
     * Returns 1 after launching the purchase flow, or 0 with an error toast when the product's
     * details have not loaded. Before launching, it logs an ADD_TO_CART analytics event with fixed
     * price and currency values.
     */
    public int makePurchase(Activity activity, String purchase) {
        // Proper error handling should be done here
        SkuDetails skuDetails = itemsInfo.get(purchase);

        if (skuDetails == null) {
            KToast.errorToast(activity,
                    activity.getResources().getString(R.string.APP_BILLING_SERVER_ERROR),
                    Gravity.TOP,
                    1000);

            return 0;
        }

        Bundle params = new Bundle();
        params.putDouble("price", 3.49);
        params.putDouble("value", 3.49);
        params.putString("currency", "EUR");

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(itemsInfo.get(purchase)).build();
        mBillingClient.launchBillingFlow(activity, billingFlowParams);

        // The cast requires the activity to implement PurchasesCallback; otherwise it throws
        // ClassCastException even though the flow has already launched.
        callback = (PurchasesCallback) activity;
        return 1;
    }

    /**
     * Returns the formatted price text from the loaded product details, or an empty string before
     * they arrive.
     */
    public String retrivePricePurchase(String purchase) {
        SkuDetails skuDetails = itemsInfo.get(purchase);
        if (skuDetails == null) {
            return "";
        }

        return skuDetails.getPrice();
    }
}
