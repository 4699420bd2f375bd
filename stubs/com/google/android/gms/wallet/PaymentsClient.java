/* Stand-in for Google Pay. */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PaymentsClient {

    /** The payer cancels unless a test's own call names one that approves. */
    public static String approvedPayer;

    /** Pays by the request's first method, with the billing name if asked for and a new token. */
    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (approvedPayer == null) return Tasks.forCanceled();
        try {
            JSONObject method = new JSONObject(request.toJson()).getJSONArray("allowedPaymentMethods").getJSONObject(0);
            JSONObject info = new JSONObject();
            if (method.getJSONObject("parameters").optBoolean("billingAddressRequired")) {
                info.put("billingAddress", new JSONObject().put("name", approvedPayer));
            }
            JSONObject paymentMethodData = new JSONObject().put("info", info)
                    .put("tokenizationData", new JSONObject().put("token", UUID.randomUUID().toString()));
            // The task is already complete and no payment sheet is shown. With Google Pay, the
            // task first needs the user to pick and confirm a payment method.
            return Tasks.forResult(new PaymentData(new JSONObject().put("paymentMethodData", paymentMethodData).toString()));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
