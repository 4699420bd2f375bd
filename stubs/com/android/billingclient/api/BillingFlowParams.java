/* Stand-in for Google Play Billing. */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    List<ProductDetailsParams> productDetailsParamsList;

    public static BillingFlowParams newBuilder() { return new BillingFlowParams(); }
    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> list) { productDetailsParamsList = list; return this; }
    /**
     * Checks nothing, not even an empty list; Play Billing's builder throws when no product
     * details were given.
     */
    public BillingFlowParams build() { return this; }

    /** A product here has one offer, so the token picks nothing. */
    public static class ProductDetailsParams {
        ProductDetails productDetails;

        public static ProductDetailsParams newBuilder() { return new ProductDetailsParams(); }
        public ProductDetailsParams setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }
        public ProductDetailsParams setOfferToken(String offerToken) { return this; }
        public ProductDetailsParams build() { return this; }
    }
}
