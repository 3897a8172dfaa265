/*
 * Stand-in for the billing library's record of a purchase (the library cannot be had here).
 */
package com.store.billing.iab.util;

public final class Purchase {

    public String sku;
}
