/*
 * Wraps the Play Billing client for one-time in-app products. It connects when built, restores
 * owned items into game state and shop flags, launches purchase flows and settles completed
 * purchases. A new purchase goes from the listener set on the builder to handlePurchase, which
 * acknowledges it. Then consumePurchase consumes it and routes by product ID: IDs starting with
 * "dollar" go to purchasingItemMoney and the rest to purchasingItem. Restoring runs after a
 * successful connection: listPurchasedItems feeds product IDs to checkAlreadyPurchasedItems, which
 * rebuilds purchasedItems for the shop scene. Shop slots 0–2 map to truck, lumber and modelt,
 * slots 3–5 to the three dollar packs, and each grant also sets the game ad-free.
 */
package com.cylarel.gangsters.inappbilling;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GangstersBillingClient {
    public static final String TAG = "gangsters";
    private final GangstersActivity activity;
    private final BillingClient billingClient;
    /**
     * Dollar IDs must keep the form dollar_<amount>, because purchasingItemMoney parses the amount
     * from the second underscore-separated part; "dollar_100000_adfree" splits into dollar, 100000
     * and adfree, and grants 100000.
     */
    public static final String DOLLAR_100000 = "dollar_100000_adfree";
    public static final String DOLLAR_300000 = "dollar_300000";
    public static final String DOLLAR_500000 = "dollar_500000";
    public static final String TRUCK_ITEM_SKU = "truck";
    public static final String LUMBER_ITEM_SKU = "lumber";
    public static final String MODELT_ITEM_SKU = "modelt";
    public static final String ANDROID_TEST_PURCHASED = "android.test.purchased";
    /**
     * Six flags indexed by shop slot, rebuilt by checkAlreadyPurchasedItems and handed to the shop
     * scene; it stays null until the first owned-purchases query has completed.
     */
    private boolean[] purchasedItems;

    public GangstersBillingClient(GangstersActivity activity) {
        this.activity = activity;

        // Initialize BillingClient
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .setListener((billingResult, purchases) -> {
                    // Each purchase reported to the listener goes through handlePurchase; any
                    // other response code or a null list, such as a cancelled flow, is only
                    // logged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        Log.e(TAG, "Response is OK : " + purchases);
                        for (Purchase purchase : purchases) {
                            Log.e(TAG, "orderId : " + purchase.getOrderId());
                            handlePurchase(purchase);
                        }
                    } else {
                        Log.e(TAG, "Response NOT OK");
                    }
                })
                .build();

        // The connection is started from the constructor, so owned items are restored as soon as
        // setup reports OK.
        establishConnection();

    }

    /**
     * Starts the asynchronous connection; only an OK setup result triggers listPurchasedItems, a
     * non-OK result is ignored and a disconnect is only logged.
     */
    public void establishConnection() {
        Log.e(TAG, "establishConnection: STARTED");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Setup successful. Start querying for already owned purchases.
                    Log.e(TAG, "billing: establishConnection OK");
                    listPurchasedItems();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "billing: establishConnection FAILED");
            }
        });
    }

    /**
     * Queries owned one-time products and restores them. Only the first returned purchase is read,
     * and only when it is in the PURCHASED state; otherwise an empty list is used, which still
     * resets purchasedItems to all false. Example: one PURCHASED purchase with product "truck"
     * yields flags true, false, false, false, false, false.
     */
    private void listPurchasedItems() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResult, purchases) -> {
                    List<String> purchasedSkuList = purchases.isEmpty()
                            || purchases.get(0).getPurchaseState() != Purchase.PurchaseState.PURCHASED
                            ? new ArrayList<>()
                            : purchases.get(0).getProducts();
                    checkAlreadyPurchasedItems(purchasedSkuList);

                    // getShopMenuScene must already return a scene when this callback fires.
                    activity.getShopMenuScene().setAlreadyPurchasedMenuItems(this.purchasedItems);
                });
    }

    /**
     * Maps product IDs to shop slots and re-applies their effects. Each car ID also unlocks car
     * number slot+1 and sets ad-free; each dollar pack only sets ad-free, so money is not re-added
     * on restore. Unknown IDs are logged and skipped, and a null list leaves purchasedItems
     * unchanged.
     */
    private void checkAlreadyPurchasedItems(List<String> purchases) {
        if (purchases != null) {
            boolean[] purchasedMenuItems = new boolean[6];
            for (String purchasedSku : purchases) {
                Log.e(TAG, "purchasedSku: " + purchasedSku);

                switch (purchasedSku) {
                    case TRUCK_ITEM_SKU:
                        purchasedMenuItems[0] = true;
                        activity.getGangsterGame().unlockAndBuyCar(1);
                        activity.getGangsterGame().setAdfree(true);
                        break;
                    case LUMBER_ITEM_SKU:
                        purchasedMenuItems[1] = true;
                        activity.getGangsterGame().unlockAndBuyCar(2);
                        activity.getGangsterGame().setAdfree(true);
                        break;
                    case MODELT_ITEM_SKU:
                        purchasedMenuItems[2] = true;
                        activity.getGangsterGame().unlockAndBuyCar(3);
                        activity.getGangsterGame().setAdfree(true);
                        break;
                    case DOLLAR_100000:
                        purchasedMenuItems[3] = true;
                        activity.getGangsterGame().setAdfree(true);
                        break;
                    case DOLLAR_300000:
                        purchasedMenuItems[4] = true;
                        activity.getGangsterGame().setAdfree(true);
                        break;
                    case DOLLAR_500000:
                        purchasedMenuItems[5] = true;
                        activity.getGangsterGame().setAdfree(true);
                        break;
                }
            }
            // The array is replaced as a whole, so slots not in the list go back to false.
            this.purchasedItems = purchasedMenuItems;
        }
    }

    /**
     * Launches the purchase flow for a billing product.
     *
     * @param productId product ID [Ex: DOLLAR_100000]
     */
    public void purchaseItem(String productId) {
        // Build and query for Product objects.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // A single INAPP product is queried because launching a flow needs a ProductDetails object
        // rather than a bare ID.
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsResult) -> {
                    List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                    // Only the first returned detail is used, since exactly one product was
                    // requested.
                    launchPurchaseFlow(productDetailsList.get(0));
                }
        );
    }

    /**
     * Wraps one ProductDetails into flow params and opens the Play purchase sheet over the
     * activity; the outcome arrives later in the listener set in the constructor, not here.
     */
    private void launchPurchaseFlow(ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Only PURCHASED purchases go further. Unacknowledged ones are acknowledged and, on OK,
     * consumed, which is where the item is granted. An already acknowledged purchase is left alone
     * here and grants nothing. Failures show a toast with text from handleBillingError.
     */
    void handlePurchase(Purchase purchase) {
        Log.e(TAG, "handlePurchase isAcknowledged " + purchase.isAcknowledged() + ", token = " + purchase.getPurchaseToken());
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    consumePurchase(purchase);
                } else {
                    Utils.Toast(activity, handleBillingError(responseCode));
                }
            });
        }
    }

    /**
     * Consuming removes ownership so the product can be bought again. The grant happens only after
     * OK and is routed by the first product ID.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                Utils.Toast(activity, handleBillingError(responseCode));
                return;
            }
            Log.e(TAG, "Consuming Successful: " + purchaseToken);
            String item = purchase.getProducts().get(0);
            if (item.startsWith("dollar")) {
                purchasingItemMoney(item);
            } else {
                purchasingItem(item);
            }
        });
    }

    /**
     * Grants a non-money product. For a car ID it plays the buy sound, marks the shop slot and
     * buys car slot+1 in the garage (truck 0→1, lumber 1→2, modelt 2→3). Every component, car or
     * not, then gets the success toast and ad-free.
     */
    protected void purchasingItem(final String component) {
        if (isCarPurchased(component)) {
            activity.getGangsterSoundManager().playBuySound();
            Log.e(TAG, "car buy: " + component);

            switch (component) {
                case TRUCK_ITEM_SKU:
                    activity.getShopMenuScene().setAlreadyPurchasedMenuItems(0);
                    activity.getGarageMenuScene().buy(1);
                    break;
                case LUMBER_ITEM_SKU:
                    activity.getShopMenuScene().setAlreadyPurchasedMenuItems(1);
                    activity.getGarageMenuScene().buy(2);
                    break;
                case MODELT_ITEM_SKU:
                    activity.getShopMenuScene().setAlreadyPurchasedMenuItems(2);
                    activity.getGarageMenuScene().buy(3);
                    break;
            }
        }

        Utils.Toast(activity, R.string.success_purchasing);
        activity.getGangsterGame().setAdfree(true);
    }

    private boolean isCarPurchased(String component) {
        return component.equals(TRUCK_ITEM_SKU) || component.equals(LUMBER_ITEM_SKU) || component.equals(MODELT_ITEM_SKU);
    }

    /**
     * Reads the amount from the second underscore-separated part, so "dollar_300000" adds 300000
     * money. The amount also picks the shop slot (100000→3, 300000→4, 500000→5), and other amounts
     * mark no slot. An ID with no underscore or a non-numeric second part throws.
     */
    protected void purchasingItemMoney(String component) {
        String[] split = component.split("_");
        int count = Integer.parseInt(split[1]);
        activity.getGangsterSoundManager().playBuySound();
        Log.e(TAG, component + " bought");
        activity.getGangsterGame().addMoneyWithTextRefresh(count);
        activity.getGangsterGame().setAdfree(true);
        Utils.Toast(activity, R.string.success_purchasing);
        switch (count) {
            case 100000:
                activity.getShopMenuScene().setAlreadyPurchasedMenuItems(3);
                break;
            case 300000:
                activity.getShopMenuScene().setAlreadyPurchasedMenuItems(4);
                break;
            case 500000:
                activity.getShopMenuScene().setAlreadyPurchasedMenuItems(5);
                break;
        }
    }

    /**
     * Turns a response code into a user-facing message for the toast. SERVICE_UNAVAILABLE and
     * BILLING_UNAVAILABLE share one text, and any unlisted code, such as ERROR or NETWORK_ERROR,
     * falls to the default.
     */
    private String handleBillingError(int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Billing service has been disconnected. Please try again later.";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing service is currently unavailable. Please try again later.";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "An error occurred while processing the request. Please try again later.";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "The purchase has been canceled.";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "This item is not available for purchase.";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "This feature is not supported on your device.";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "You already own this item.";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "You do not own this item.";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "Billing service timed out. Please try again later.";
            default:
                return "An unknown error occurred.";
        }
    }
}
