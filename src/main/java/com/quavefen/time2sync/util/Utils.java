/*
 * App-wide values: the fixed plan list, the current customer and the backend address; BASE_URL is
 * not final, so it can be repointed at run time.
 */
package com.quavefen.time2sync.util;

import com.quavefen.time2sync.model.Customer;
import com.quavefen.time2sync.model.Plan;

import java.util.Arrays;
import java.util.List;

public class Utils {

    /**
     * Positions matter: index 0 is the monthly plan and 1 the yearly, the value MainActivity sends
     * as "index"; Arrays.asList gives a fixed-size list.
     */
    public static final List<Plan> PLANS = Arrays.asList(
            new Plan("golden.monthly", "4.99", "USD", 1),
            new Plan("golden.yearly", "49.99", "USD", 12));

    /** The signed-in customer; nothing here signs in. */
    public static Customer USER_INFO = new Customer(1);

    /** The backend; -Dtime2sync.base_url points it elsewhere. */
    public static String BASE_URL = System.getProperty("time2sync.base_url", "http://127.0.0.1:8080");
    public static final String API_UPDATE_SUBSCRIPTION = "/api/update_subscription";
    /**
     * Preferences key under which a product id such as "golden.yearly" is stored.
     */
    public static final String subscription_product_key = "subscription_product_key";
}
