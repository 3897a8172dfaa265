/*
 * Stand-in for the in-app billing helper of the Play Store billing library (the library cannot be had
 * here). It answers unpaid: launchPurchaseFlow reports a failed BillingResult and buys nothing. Only an
 * owned purchase handed to consumeAsync (by a caller that says it is owned) is consumed.
 */
package com.store.billing.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

public class BillingHelper {

    /** Response code of a purchase the stand-in cannot make (the store's "billing unavailable"). */
    static final int BILLING_UNAVAILABLE = 3;

    public boolean debugLogging;
    public boolean setupDone;
    public boolean disposed;
    public Context context;
    public ServiceConnection serviceConnection;
    public Object service;
    public OnPurchaseFinishedListener pendingPurchaseListener;

    private String asyncOperation;

    public BillingHelper(Context context, String base64PublicKey) {
        // base64PublicKey is ignored here, so no purchase signature is ever checked.
        this.context = context.getApplicationContext();
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("BillingHelper is not set up. Can't perform operation: " + operation);
        }
    }

    public void startAsyncOperation(String operation) {
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    public void endAsyncOperation() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    public void logDebug(String message) {
        if (debugLogging) {
            Log.d("BillingHelper", message);
        }
    }

    /** Consumes an owned purchase: the listener hears success at once. */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        // Reports success with response code 0 at once, without contacting the store.
        listener.onConsumeFinished(purchase, new BillingResult(0, "Successful consume of sku " + purchase.sku));
    }

    /** Buys nothing: the listener hears a failure at once. */
    public void launchPurchaseFlow(Activity activity, String sku, OnPurchaseFinishedListener listener,
                                   String payload) {
        // Fails at once with response code 3 and a null purchase; no purchase screen is shown,
        // unlike a real billing flow.
        listener.onPurchaseFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing unavailable: cannot buy " + sku),
                null);
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }
}
