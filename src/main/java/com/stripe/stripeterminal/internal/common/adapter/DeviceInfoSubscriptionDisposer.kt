/*
 * Exposes an RxJava Disposable as a plain callable, and calling it disposes the held subscription.
 */
package com.stripe.stripeterminal.internal.common.adapter

import io.reactivex.rxjava3.disposables.Disposable

internal class DeviceInfoSubscriptionDisposer(private val subscription: Disposable) : () -> Unit {
    override operator fun invoke() {
        subscription.dispose()
    }
}
