/*
 * The constructor binds a Google Pay client to one activity and one plan in the test environment,
 * where no real card is charged. queryPurchase builds a Google Pay API request for the plan's
 * price, turns it into a Task and hands it to the launcher, whose registered callback then
 * receives the payment result. Each call builds a fresh request and starts a new task.
 */
package com.quavefen.time2sync.util;

import android.app.Activity;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.quavefen.time2sync.model.Plan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks Google Pay for the selected plan's payment and hands the answer to the activity's launcher. */
public class BillingHelper {

    private final ActivityResultLauncher<Task<PaymentData>> paymentDataLauncher;
    private final Plan plan;
    private final PaymentsClient paymentsClient;

    public BillingHelper(Activity activity, ActivityResultLauncher<Task<PaymentData>> paymentDataLauncher, Plan plan) {
        this.paymentDataLauncher = paymentDataLauncher;
        this.plan = plan;
        paymentsClient = Wallet.getPaymentsClient(activity,
                new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build());
    }

    public void queryPurchase() throws JSONException {
        // The only accepted method: a Visa or Mastercard card, given either as a plain card number
        // or as a device token with a 3-D Secure cryptogram, with a billing address required;
        // PAYMENT_GATEWAY tokenization ties the returned token to the named gateway and merchant
        // id.
        JSONObject card = new JSONObject()
                .put("type", "CARD")
                .put("parameters", new JSONObject()
                        .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                        .put("allowedCardNetworks", new JSONArray().put("MASTERCARD").put("VISA"))
                        .put("billingAddressRequired", true))
                .put("tokenizationSpecification", new JSONObject()
                        .put("type", "PAYMENT_GATEWAY")
                        .put("parameters", new JSONObject().put("gateway", "example").put("gatewayMerchantId", "exampleGatewayMerchantId")));
        // API version 2.0; FINAL marks the amount as settled, and the plan's text goes in
        // unchanged, so the yearly plan asks for totalPrice "49.99" in currencyCode "USD".
        JSONObject request = new JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(card))
                .put("transactionInfo", new JSONObject()
                        .put("totalPrice", plan.getPrice())
                        .put("totalPriceStatus", "FINAL")
                        .put("currencyCode", plan.getCurrency()));

        Task<PaymentData> task = paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(request.toString()));
        paymentDataLauncher.launch(task);
    }
}
