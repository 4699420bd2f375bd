/*
 * Runs the subscription checkout for the plan picked by the "index" extra. In onCreate it reads
 * the plan, works out the start and end dates, and connects a Play Billing client. Once connected,
 * showProducts loads the subscription's product details, then queryProductDetails loads the legacy
 * SKU price for display. The pay button launches the billing flow. Purchases that come back
 * through the listener, or that onResume finds unacknowledged, are acknowledged and then reported
 * by updateSubscription, which posts the dates to the server and opens MainActivity. The Google
 * Pay button goes through BillingHelper and paymentDataLauncher, whose success path also ends in
 * updateSubscription.
 */
package com.quavefen.time2sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.button.PayButton;
import com.google.android.gms.wallet.contract.TaskResultContracts;
import com.google.common.collect.ImmutableList;
import com.quavefen.time2sync.model.Plan;
import com.quavefen.time2sync.network.HttpCall;
import com.quavefen.time2sync.network.HttpRequest;
import com.quavefen.time2sync.util.BillingHelper;
import com.quavefen.time2sync.util.CustomProgress;
import com.quavefen.time2sync.util.OnMultiClickListener;
import com.quavefen.time2sync.util.Utils;
import com.quavefen.time2sync.viewmodel.CheckoutViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutActivity extends BaseActivity {

    /**
     * Built in onCreate with the selected plan and paymentDataLauncher, so Google Pay results come
     * back to the launcher callback below.
     */
    private BillingHelper billingHelper;
    private TextView txtPrice, txtDescription;
    private PayButton googlePayButton;
    private LinearLayout btnPay, btnRestore;
    /**
     * Both hold dd-MM-yyyy strings set in onCreate and sent unchanged as the subscription period
     * in updateSubscription.
     */
    private String strStartDate = "", strEndDate = "";
    private Plan selectedPlan;
    /**
     * Position of the chosen plan in Utils.PLANS; gotoHomeActivity hands it back to MainActivity.
     */
    private int index;
    private CheckoutViewModel model;
    /**
     * Registered as a field initializer so it happens before the activity starts, which
     * registerForActivityResult requires. Only SUCCESS, RESULT_ERROR and INTERNAL_ERROR are
     * handled. Any other status code, such as a cancel, only shows the toast.
     */
    private final ActivityResultLauncher<Task<PaymentData>> paymentDataLauncher =
            registerForActivityResult(new TaskResultContracts.GetPaymentDataResult(), result -> {
                int statusCode = result.getStatus().getStatusCode();

                Toast.makeText(getApplicationContext(), "status: " + statusCode, Toast.LENGTH_SHORT).show();
                switch (statusCode) {
                    case CommonStatusCodes.SUCCESS:
                        handlePaymentSuccess(result.getResult());
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        handleError(statusCode, result.getStatus().getStatusMessage());
                        break;
                    case CommonStatusCodes.INTERNAL_ERROR:
                        handleError(statusCode, "Unexpected non API exception when trying to deliver the task result to an activity!");
                        break;
                }
            });
    /**
     * Only a default; onCreate replaces it with the selected plan's product id.
     */
    private String strProductId = "golden.monthly";
    /**
     * First result of showProducts. It stays null until that query returns, so the pay button
     * checks it before launching.
     */
    private ProductDetails productDetails;
    /**
     * Starts as the client built in onCreate; restorePurchases replaces it with its own client.
     */
    private BillingClient billingClient;
    Handler handler;
    /**
     * Copy of the latest non-empty product details query result.
     */
    List<ProductDetails> productDetailsList;
    /**
     * Holds just the selected product id at index 0, which is what showProducts queries.
     */
    List<String> productIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_check_out);
        thisActivity = this;
        thisContext = this;
        thisView = findViewById(R.id.activity_check_out);

        // getInt returns 0 when the key is absent, which would select the first plan; getExtras
        // itself must be non-null here.
        Bundle additionalDetails = getIntent().getExtras();
        index = additionalDetails.getInt("index");
        selectedPlan = Utils.PLANS.get(index);
        billingHelper = new BillingHelper(this, paymentDataLauncher, selectedPlan);

        // Removes every run of carriage returns or newlines, e.g. "abc\r\n" becomes "abc", so the
        // id sent to billing has no stray line breaks.
        strProductId = selectedPlan.getProductId().replaceAll("[\r\n]+", "");

        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        strStartDate = dateFormat.format(currentDate);
        // The end date is today plus getRecurringTime() months; Calendar clamps the day to the
        // last day of a shorter target month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, selectedPlan.getRecurringTime());
        strEndDate = dateFormat.format(calendar.getTime());

        // Pads the root view by the system bar insets, because EdgeToEdge lets content draw behind
        // those bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_check_out), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Must run after selectedPlan is set, because initUI writes its price into the label.
        initUI();

        handler = new Handler();
        productDetailsList = new ArrayList<>();
        productIds = new ArrayList<>();
        productIds.add(0, strProductId);

        // Only an OK result with a non-null list is processed; each purchase in it is
        // acknowledged, then reported to the server.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    verifySubPurchase(purchase);
                }
            }
        };

        // The builder needs pending purchases enabled before build. The listener set here receives
        // results from launchPurchaseFlow.
        billingClient = BillingClient.newBuilder(CheckOutActivity.this).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        // Product details are only queried after the connection succeeds.
        establishConnection();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so purchases finished outside this screen are still picked up.
        // Only PURCHASED ones not yet acknowledged are passed on, which keeps updateSubscription
        // from repeating for acknowledged purchases.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        verifySubPurchase(purchase);
                    }
                }
            }
        });
    }

    private void initUI() {
        // init UI
        txtPrice = findViewById(R.id.txt_price);
        // This first label is later overwritten by showPrice with the store-formatted price.
        if (selectedPlan != null) {
            txtPrice.setText("Amount: " + selectedPlan.getPrice() + " " + selectedPlan.getCurrency());
        }
        txtDescription = findViewById(R.id.txt_description);
        googlePayButton = findViewById(R.id.googlePayButton);
        // The Google Pay result arrives asynchronously through paymentDataLauncher, not through
        // this listener.
        googlePayButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) throws JSONException {
                billingHelper.queryPurchase();
            }
        });


        btnPay = findViewById(R.id.lay_btn_pay);
        btnPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) throws JSONException {
                // productDetails is null until showProducts has returned a product, so an early
                // tap only shows the toast.
                if (productDetails != null) {
                    launchPurchaseFlow(productDetails);
                } else {
                    showToast("No product to subscribe");
                }
            }
        });

        btnRestore = findViewById(R.id.lay_btn_restore);
        btnRestore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) throws JSONException {
                restorePurchases();
            }
        });
    }

    /**
     * On disconnect it calls itself again to reconnect. A setup that finishes with a non-OK code
     * is not retried and leaves no products loaded.
     */
    void establishConnection(){

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    showProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                establishConnection();
            }
        });
    }

    /**
     * Acknowledges by purchase token. The server update happens only when the acknowledgement
     * returns OK.
     */
    void verifySubPurchase(Purchase purchase) {

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                updateSubscription();
            }
        });
    }

    /**
     * Builds a separate client whose purchase listener ignores results, and stores it in
     * billingClient. Later pay and acknowledge calls therefore use this client. The one-element
     * array lets the callbacks reach a client reference that is assigned after the lambda is
     * created.
     */
    void restorePurchases() {

        final BillingClient[] finalBillingClient = new BillingClient[1];
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        };

        finalBillingClient[0] = BillingClient.newBuilder(CheckOutActivity.this).enablePendingPurchases().setListener(purchasesUpdatedListener).build();

        billingClient = finalBillingClient[0];

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build();

                        finalBillingClient[0].queryPurchasesAsync(queryPurchasesParams, (billingResult1, list) -> {
                            if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                // Any subscription purchase counts, whatever its state or product
                                // id. A non-empty list shows success and updates the server with
                                // this screen's plan dates.
                                if (list.size() > 0) {
                                    Log.d("restorePurchases", "Purchases found: " + list.size());
                                    // Toasts are posted to the UI thread because these billing
                                    // callbacks may run on another thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("Restore success!");
                                        }
                                    });
                                    updateSubscription();
                                }
                                else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("Restore failed!");
                                        }
                                    });
                                }
                            }
                        });
                    }
                    else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("No purchases to restore");
                            }
                        });
                    }
                }

                // A disconnect during restore is not retried.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
    }

    /**
     * Asks for the single subscription id in productIds. The response code is not checked; only a
     * non-empty list is used. An empty list leaves productDetails null.
     */
    void showProducts(){

        Log.e("CheckOutActivity", "showProducts >>>>>>>>");

        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productIds.get(0))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    if(productDetailsList.size() > 0){
                        // The list is cleared before refilling so it mirrors only this response.
                        this.productDetailsList.clear();

                        productDetails = productDetailsList.get(0);

                        this.productDetailsList.addAll(productDetailsList);

                        // The Handler was created on the main thread, so queryProductDetails runs
                        // there 100 ms later.
                        handler.postDelayed(() -> queryProductDetails(), 100);

                    }

                }
        );
    }

    /**
     * title is not used. The description comes from productDetails, so this must only run after
     * showProducts has set it.
     */
    private void showPrice(String title, String price){
        String productName = this.productDetails.getName();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtDescription.setText(productName);
                txtPrice.setText("Amount : " + price);
            }
        });
    }

    /**
     * Uses the legacy SKU API for the same id, only to get the price string for display.
     */
    private void queryProductDetails() {
        List<String> ids = Arrays.asList(strProductId);
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(ids).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    // The first SKU's formatted price and the product name replace the price label
                    // set in initUI.
                    SkuDetails detail = list.get(0);

                    showPrice(detail.getTitle(), detail.getPrice());

                } else {
                    Log.e("Billing", "Failed to fetch product details.");
                }
            }
        });
    }

    /**
     * Always uses the first subscription offer's token. The outcome arrives in the
     * PurchasesUpdatedListener of whichever client billingClient holds at that moment.
     */
    void launchPurchaseFlow(ProductDetails productDetails){
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(thisActivity, billingFlowParams);
    }

    /**
     * PaymentData response object contains the payment information, as well as any additional
     * requested information, such as billing and shipping address.
     *
     * @param paymentData A response object returned by Google after a payer approves payment.
     */
    private void handlePaymentSuccess(PaymentData paymentData) {
        final String paymentInfo = paymentData.toJson();

        try {
            // Reads paymentMethodData.info.billingAddress.name. If any key is missing,
            // JSONException skips the rest, including the server update.
            JSONObject paymentMethodData = new JSONObject(paymentInfo).getJSONObject("paymentMethodData");

            final JSONObject info = paymentMethodData.getJSONObject("info");
            final String billingName = info.getJSONObject("billingAddress").getString("name");
            Toast.makeText(this, getString(R.string.payments_show_name, billingName), Toast.LENGTH_LONG)
                    .show();

            // Only the token length is logged, not the token itself.
            final String token = paymentMethodData.getJSONObject("tokenizationData").getString("token");
            Log.d("Google Pay token", "Token received, length " + token.length());

            updateSubscription();

        } catch (JSONException e) {
            Log.e("handlePaymentSuccess", "Error: " + e);
        }

    }

    /**
     * Logs a failed payment data request.
     *
     * @param statusCode the status code of the failed request.
     */
    private void handleError(int statusCode, @Nullable String message) {
        // Logs only; the user sees nothing beyond the status toast in the launcher callback.
        Log.e("loadPaymentData failed", String.format(Locale.getDefault(), "Error code: %d, Message: %s", statusCode, message));
    }

    /**
     * Passes index back so MainActivity can tell which plan was bought. This activity is not
     * finished.
     */
    private void gotoHomeActivity() {
        Intent intent = new Intent(CheckOutActivity.this, MainActivity.class);
        Bundle additionalDetails = new Bundle();
        additionalDetails.putInt("index", index);
        intent.putExtras(additionalDetails);
        startActivity(intent);

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    private void updateSubscription() {
        // Saves the product id locally under Utils.subscription_product_key before the network
        // call, so it is kept even if the request fails.
        setInformationToSystem(Utils.subscription_product_key, strProductId);

        HttpCall call = new HttpCall();
        call.setMethodtype(1);
        call.setUrl(Utils.BASE_URL + Utils.API_UPDATE_SUBSCRIPTION);
        HashMap<String, String> params = new HashMap<>();
        // Needs Utils.USER_INFO to be set. The start and end dates come from onCreate, not from
        // the purchase.
        params.put("subscription_customer_id", "" + Utils.USER_INFO.getId());
        params.put("subscription_starttime", strStartDate);
        params.put("subscription_endtime", strEndDate);
        params.put("subscription_recurring_time", "" + selectedPlan.getRecurringTime());
        call.setParams(params);
        // The progress dialog is dismissed in onResponse on both the normal and the exception
        // path.
        CustomProgress.showDialog(thisContext);

        new HttpRequest() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                try {
                    CustomProgress.dismissDialog();
                    // The toast appears only for a non-empty response, but navigation home happens
                    // either way. If an exception is thrown first, the screen stays.
                    if (result != null && !result.equals("")) {
                        showToast("updated subscription success!");
                    }
                    gotoHomeActivity();
                } catch (Exception e) {
                    CustomProgress.dismissDialog();
                    e.printStackTrace();
                }
            }
        }.execute(call);
    }
}
