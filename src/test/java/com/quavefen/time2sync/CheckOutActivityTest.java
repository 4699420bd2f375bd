package com.quavefen.time2sync;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import backend.SubscriptionServer;

import com.android.billingclient.api.*;
import com.google.android.gms.wallet.PaymentsClient;
import com.quavefen.time2sync.util.Utils;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {

    /**
     * Store entry for the yearly plan's product id; without it the screen builds its price text
     * from the plan.
     */
    private static final ProductDetails YEARLY = new ProductDetails("golden.yearly", "Golden yearly", "$49.99", "USD");
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which emptyStores reads back.
        server = SubscriptionServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void emptyStores() {
        // Reset every time, since serverDownStillGoesHomeWithoutSuccess points it at a closed
        // port.
        Utils.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        SubscriptionServer.SUBSCRIPTIONS.clear();
        BillingClient.CATALOGUE.clear();
        BillingClient.PURCHASES.clear();
        BillingClient.APPROVED.clear();
        // These statics outlive a test, so leftovers from one could make the next one's purchase
        // or payment succeed.
        PaymentsClient.approvedPayer = null;
    }

    private CheckOutActivity openSecondPlan() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) home.findViewById(R.id.lay_plans)).getChildAt(1).performClick();
        // The recorded intent carries "index" 1, so checkout opens on the yearly plan just as
        // after a real tap.
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs main-looper work due within 100 ms, so what the activity posts while starting is
        // done before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return checkout;
    }

    private void awaitHome(CheckOutActivity checkout) throws InterruptedException {
        // The server's answer arrives on HttpRequest's own thread and is then posted to the main
        // looper, so each round sleeps 50 ms and idles the looper; after 100 rounds, about 5 s, it
        // gives up.
        for (int i = 0; i < 100 && shadowOf(checkout).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent home = shadowOf(checkout).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("index", -1));
    }

    private void assertSubscriptionUpdated(CheckOutActivity checkout) throws InterruptedException {
        awaitHome(checkout);
        assertTrue(ShadowToast.showedToast("updated subscription success!"));
        // The server builds its record from the posted form, so this checks what checkout sent:
        // customer "1" from Utils.USER_INFO, start today and end 12 months later in dd-MM-yyyy,
        // and recurring time "12".
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 12);
        assertEquals(String.format("{\"customer_id\":\"1\",\"starttime\":\"%s\",\"endtime\":\"%s\",\"recurring_time\":\"12\"}",
                format.format(new Date()), format.format(end.getTime())), SubscriptionServer.SUBSCRIPTIONS.get("1"));
        // Mode 0 is MODE_PRIVATE, the same file setInformationToSystem writes.
        assertEquals("golden.yearly", checkout.getSharedPreferences(checkout.getPackageName(), 0).getString(Utils.subscription_product_key, null));
    }

    @Test
    public void showsTheStoreProduct() {
        BillingClient.CATALOGUE.put("golden.yearly", YEARLY);
        CheckOutActivity checkout = openSecondPlan();
        assertEquals("Golden yearly", ((TextView) checkout.findViewById(R.id.txt_description)).getText().toString());
        // With a store entry the labels show the store's name and price text; without one, as in
        // the next test, the price is built from the plan.
        assertEquals("Amount : $49.99", ((TextView) checkout.findViewById(R.id.txt_price)).getText().toString());
    }

    @Test
    public void showsThePlanAmountAndWithNothingBoughtOrPaidStays() {
        CheckOutActivity checkout = openSecondPlan();
        assertEquals("Amount: 49.99 USD", ((TextView) checkout.findViewById(R.id.txt_price)).getText().toString());
        // With every store empty, each of the three ways to pay must fail with its own toast and
        // leave the server untouched.
        checkout.findViewById(R.id.lay_btn_pay).performClick();
        assertEquals("No product to subscribe", ShadowToast.getTextOfLatestToast());
        checkout.findViewById(R.id.lay_btn_restore).performClick();
        assertEquals("Restore failed!", ShadowToast.getTextOfLatestToast());
        checkout.findViewById(R.id.googlePayButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("status: 16", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(SubscriptionServer.SUBSCRIPTIONS.isEmpty());
    }

    @Test
    public void subscribeBuysAcknowledgesAndUpdatesTheSubscription() throws Exception {
        BillingClient.CATALOGUE.put("golden.yearly", YEARLY);
        BillingClient.APPROVED.add("golden.yearly");
        CheckOutActivity checkout = openSecondPlan();
        checkout.findViewById(R.id.lay_btn_pay).performClick();
        assertTrue(BillingClient.PURCHASES.get(0).isAcknowledged());
        assertSubscriptionUpdated(checkout);
    }

    @Test
    public void unacknowledgedPurchaseOnResumeUpdatesTheSubscription() throws Exception {
        // Added before the screen opens, so the purchase query checkout makes while starting finds
        // it without any click.
        BillingClient.PURCHASES.add(new Purchase("token"));
        CheckOutActivity checkout = openSecondPlan();
        assertTrue(BillingClient.PURCHASES.get(0).isAcknowledged());
        assertSubscriptionUpdated(checkout);
    }

    @Test
    public void restoreWithPurchaseUpdatesTheSubscription() throws Exception {
        CheckOutActivity checkout = openSecondPlan();
        // Added only after opening, so only the restore button's query can find it.
        BillingClient.PURCHASES.add(new Purchase("token"));
        checkout.findViewById(R.id.lay_btn_restore).performClick();
        assertTrue(ShadowToast.showedToast("Restore success!"));
        assertSubscriptionUpdated(checkout);
    }

    @Test
    public void serverDownStillGoesHomeWithoutSuccess() throws Exception {
        // Binding and then closing a socket leaves a port nothing listens on, so the update fails,
        // HttpRequest reports "" and checkout must still go home.
        try (ServerSocket closed = new ServerSocket(0)) {
            Utils.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort();
        }
        BillingClient.PURCHASES.add(new Purchase("token"));
        awaitHome(openSecondPlan());
        assertFalse(ShadowToast.showedToast("updated subscription success!"));
    }

    @Test
    public void googlePayApprovedShowsTheBillingNameAndUpdatesTheSubscription() throws Exception {
        PaymentsClient.approvedPayer = "Jane Doe";
        CheckOutActivity checkout = openSecondPlan();
        checkout.findViewById(R.id.googlePayButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Paid by Jane Doe"));
        assertSubscriptionUpdated(checkout);
    }
}
