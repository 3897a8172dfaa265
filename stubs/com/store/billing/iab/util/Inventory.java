/*
 * Stand-in for the billing library's inventory of owned items (the library cannot be had here): owns
 * nothing unless a caller puts purchases in.
 */
package com.store.billing.iab.util;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {

    /** Owned purchases by SKU. */
    public Map<String, Purchase> purchases = new HashMap<>();
}
