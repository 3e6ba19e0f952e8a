// Stand-in for Google Play Billing's ProductDetails: the product id asked for.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
