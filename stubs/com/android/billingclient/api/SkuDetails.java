/* Stand-in for Google Play Billing. */
package com.android.billingclient.api;

/** The older view of a catalogue product. */
public class SkuDetails {
    private final ProductDetails product;

    /**
     * Built from a product object here, where the real SkuDetails parses a JSON string.
     */
    SkuDetails(ProductDetails product) { this.product = product; }
    public String getPrice() { return product.price; }
    public String getTitle() { return product.name; }
}
