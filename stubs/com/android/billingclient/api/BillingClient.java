/* Stand-in for Google Play Billing. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.*;

/**
 * One store of subscriptions that every client sees; its catalogue and purchases start empty, and only a test's own call adds to
 * them or approves a purchase. A client, like each params class, is its own builder; a product type picks nothing.
 */
public class BillingClient {
    public static final Map<String, ProductDetails> CATALOGUE = new HashMap<>();
    public static final List<Purchase> PURCHASES = new ArrayList<>();
    public static final Set<String> APPROVED = new HashSet<>();
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK);

    public interface BillingResponseCode { int OK = 0; int USER_CANCELED = 1; }
    public interface ProductType { String SUBS = "subs"; }
    public interface SkuType { String SUBS = "subs"; }
    public interface PurchasesResponseListener { void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases); }
    public interface AcknowledgePurchaseResponseListener { void onAcknowledgePurchaseResponse(BillingResult result); }
    public interface ProductDetailsResponseListener { void onProductDetailsResponse(BillingResult result, List<ProductDetails> details); }

    private PurchasesUpdatedListener listener;

    public static BillingClient newBuilder(Context context) { return new BillingClient(); }
    public BillingClient enablePendingPurchases() { return this; }
    public BillingClient setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
    public BillingClient build() { return this; }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK inside this call and never calls onBillingServiceDisconnected; Play Billing
        // connects to the Play service asynchronously and can report failure.
        stateListener.onBillingSetupFinished(OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (CATALOGUE.containsKey(product.productId)) found.add(CATALOGUE.get(product.productId));
        }
        responseListener.onProductDetailsResponse(OK, found);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (CATALOGUE.containsKey(sku)) found.add(new SkuDetails(CATALOGUE.get(sku)));
        }
        responseListener.onSkuDetailsResponse(OK, found);
    }

    /** Buys the product once a test approved it; else the buyer cancels. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The listener hears the outcome before this method returns and the activity goes unused;
        // in Play Billing the call opens the purchase screen and the listener hears later.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (!APPROVED.remove(productId)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return new BillingResult(BillingResponseCode.USER_CANCELED);
        }
        Purchase purchase = new Purchase(UUID.randomUUID().toString());
        PURCHASES.add(purchase);
        listener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
        return OK;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(OK, new ArrayList<>(PURCHASES));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        }
        // Answers OK even when no purchase has the token, where Play Billing reports an error
        // code.
        responseListener.onAcknowledgePurchaseResponse(OK);
    }
}
