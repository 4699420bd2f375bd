/* Stand-in for Google Play Billing. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A subscription in the store's catalogue, with one offer. */
public class ProductDetails {
    final String productId, name, price, currency;
    private final List<SubscriptionOfferDetails> offers = Collections.singletonList(new SubscriptionOfferDetails());

    /**
     * Public here so tests can fill the catalogue; Play Billing builds product details only from
     * the store's answer.
     */
    public ProductDetails(String productId, String name, String price, String currency) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() { return productId; }
    public String getName() { return name; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public static class SubscriptionOfferDetails {
        private final String offerToken = UUID.randomUUID().toString();

        public String getOfferToken() { return offerToken; }
    }
}
