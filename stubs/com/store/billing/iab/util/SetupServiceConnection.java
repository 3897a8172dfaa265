/*
 * Stand-in for the billing library's connection to the store's billing service (the library cannot be
 * had here). Nothing binds to it unless the store's service is found, which it is not here.
 */
package com.store.billing.iab.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class SetupServiceConnection implements ServiceConnection {

    private final BillingHelper helper;
    private final BillingHelper.OnSetupFinishedListener listener;

    public SetupServiceConnection(BillingHelper helper, BillingHelper.OnSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        helper.logDebug("Billing service connected.");
        helper.service = binder;
        helper.setupDone = true;
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        helper.service = null;
    }
}
