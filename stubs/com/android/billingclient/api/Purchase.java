// Stand-in for Google Play Billing's Purchase: exists only for a product a test marked paid.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private static int count;

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productId) {
        ++count;
        this.productId = productId;
        this.orderId = "order." + count;
        this.purchaseToken = "token." + count + "." + productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Always PURCHASED here, whereas the library can also report a pending purchase.
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", " + orderId + "}";
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
