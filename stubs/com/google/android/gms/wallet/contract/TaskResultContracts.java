/* Stand-in for Google Pay. */
package com.google.android.gms.wallet.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

public class TaskResultContracts {

    /** The stand-in's tasks are always complete: their results go to the launcher at once. */
    public static class GetPaymentDataResult extends ActivityResultContract<Task<PaymentData>, ApiTaskResult<PaymentData>> {
        @Override
        public SynchronousResult<ApiTaskResult<PaymentData>> getSynchronousResult(Context context, Task<PaymentData> task) {
            int code = task.isSuccessful() ? CommonStatusCodes.SUCCESS : task.isCanceled() ? CommonStatusCodes.CANCELED : CommonStatusCodes.INTERNAL_ERROR;
            return new SynchronousResult<>(new ApiTaskResult<>(task.isSuccessful() ? task.getResult() : null, new Status(code)));
        }

        @Override
        public Intent createIntent(Context context, Task<PaymentData> task) { return new Intent(); }

        /**
         * The intent is ignored and INTERNAL_ERROR is always reported. The library instead reads
         * the payment data and status from the returned intent.
         */
        @Override
        public ApiTaskResult<PaymentData> parseResult(int resultCode, Intent intent) { return new ApiTaskResult<>(null, new Status(CommonStatusCodes.INTERNAL_ERROR)); }
    }

    public static class ApiTaskResult<T> {
        private final T result;
        private final Status status;

        ApiTaskResult(T result, Status status) {
            this.result = result;
            this.status = status;
        }

        public T getResult() { return result; }
        public Status getStatus() { return status; }
    }
}
