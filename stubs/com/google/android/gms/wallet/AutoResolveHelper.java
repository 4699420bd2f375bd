/* Stand-in for Google Pay. */
package com.google.android.gms.wallet;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
}
