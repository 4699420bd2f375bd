/* Stand-in for Google Pay. */
package com.google.android.gms.wallet;

public class PaymentData {
    private final String json;

    /**
     * Google Pay supplies PaymentData through PaymentData.getFromIntent, but this stub has no such
     * method and is built straight from a JSON string.
     */
    PaymentData(String json) { this.json = json; }
    public String toJson() { return json; }
}
