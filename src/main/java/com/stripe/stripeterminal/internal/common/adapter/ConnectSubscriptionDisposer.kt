/*
 * Wraps an RxJava subscription as a no-argument function that disposes it when invoked.
 */
package com.stripe.stripeterminal.internal.common.adapter

import io.reactivex.rxjava3.disposables.Disposable

internal class ConnectSubscriptionDisposer(private val subscription: Disposable) : () -> Unit {
    override operator fun invoke() {
        subscription.dispose()
    }
}
