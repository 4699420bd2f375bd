/* Stand-in for Google Pay. */
package com.google.android.gms.wallet;

import android.app.Activity;

public class Wallet {
    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) { return new PaymentsClient(); }

    public static class WalletOptions {
        public static class Builder {
            /**
             * The environment is ignored, so every client acts the same. Google Pay uses it to
             * choose between test and production.
             */
            public Builder setEnvironment(int environment) { return this; }
            public WalletOptions build() { return new WalletOptions(); }
        }
    }
}
