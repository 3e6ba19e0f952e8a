// Stand-in for Google Play Billing's BillingClient: answers unpaid, unless a test marked a product paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BillingClient {
    // Paid products by id, process-wide: only markPaidForTest adds, consuming removes.
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();

    private BillingClient() {
    }

    // Test hook: the next purchase flow for this product pays, and purchase queries list it until consumed.
    public static void markPaidForTest(String productId) {
        OWNED.put(productId, new Purchase(productId));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void startConnection(BillingClientStateListener listener);

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // Builds without a listener or enablePendingPurchases, both of which the library's
            // build requires; the PendingPurchasesParams is dropped.
            return new Local(listener);
        }
    }

    private static Purchase ownedByToken(String token) {
        for (Purchase purchase : OWNED.values()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    // Every answer is posted on the main Looper, never given inside the call.
    private static final class Local extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener listener;

        Local(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Always reports setup OK and never calls onBillingServiceDisconnected, unlike a real
            // connection to Play.
            main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
            List<Purchase> purchases = ProductType.INAPP.equals(params.productType)
                    ? new ArrayList<>(OWNED.values()) : new ArrayList<>();
            main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
            List<ProductDetails> details = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                // Gives details for any in-app id asked for, whereas the library returns only
                // products set up in the store; other types are dropped.
                if (ProductType.INAPP.equals(product.productType)) {
                    details.add(new ProductDetails(product.productId));
                }
            }
            main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK),
                    new QueryProductDetailsResult(details)));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // No purchase screen is shown: only the first product is read, and the listener gets
            // OK with the marked purchase or USER_CANCELED with null.
            Purchase paid = OWNED.get(params.productDetailsParamsList.get(0).productDetails.productId);
            if (paid != null) {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(paid);
                main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
            } else {
                main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            }
            return new BillingResult(BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
            Purchase purchase = ownedByToken(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code)));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
            Purchase purchase = ownedByToken(params.purchaseToken);
            if (purchase != null) {
                OWNED.values().remove(purchase);
            }
            int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            main.post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
        }
    }
}
