/*
 * Process-wide static fields: two flags, a username and password pair, a preference key, a usage
 * count and a countdown string.
 */
package com.quavefen.time2sync;

public class Data {
    static boolean isConnectionDetails, isAppDetails;
    static String FileUsername, FilePassword;
    static String PREF_USAGE = "daily_usage";
    public static long LongDataUsage;
    public static String StringCountDown;
}
