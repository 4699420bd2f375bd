/* Stand-in for Google Play Billing. */
package com.android.billingclient.api;

public class Purchase {
    public interface PurchaseState { int PURCHASED = 1; }

    private final String purchaseToken;
    boolean acknowledged;

    public Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() { return purchaseToken; }
    /**
     * Always PURCHASED here, while a Play Billing purchase can also be PENDING.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return acknowledged; }
}
