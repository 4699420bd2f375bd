/* Stand-in for Google Pay. */
package com.google.android.gms.wallet;

public class WalletConstants {
    public static final int ENVIRONMENT_TEST = 3;
}
