/*
 * Stand-in for the billing library's result of a billing call (the library cannot be had here):
 * response 0 is success, anything else a failure.
 */
package com.store.billing.iab.util;

public final class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
