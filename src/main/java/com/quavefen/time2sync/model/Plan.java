/*
 * A subscription plan fixed at construction: store product id, price and currency code as display
 * text, and the months one payment covers.
 */
package com.quavefen.time2sync.model;

public class Plan {

    /**
     * Price stays text such as "49.99" and reaches labels and Google Pay unchanged.
     */
    private final String productId, price, currency;
    private final int recurringTime;

    public Plan(String productId, String price, String currency, int recurringTime) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.recurringTime = recurringTime;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    /** Months that one payment covers. */
    public int getRecurringTime() {
        return recurringTime;
    }
}
