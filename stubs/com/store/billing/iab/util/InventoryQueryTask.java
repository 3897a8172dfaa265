/*
 * Stand-in for the billing library's inventory query (the library cannot be had here): reports an empty
 * inventory on the given handler.
 */
package com.store.billing.iab.util;

import android.os.Handler;

public final class InventoryQueryTask implements Runnable {

    private final BillingHelper helper;
    private final BillingHelper.QueryInventoryFinishedListener listener;
    private final Handler handler;

    public InventoryQueryTask(BillingHelper helper, BillingHelper.QueryInventoryFinishedListener listener,
                              Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        final Inventory inventory = new Inventory();
        helper.endAsyncOperation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."), inventory);
            }
        });
    }
}
