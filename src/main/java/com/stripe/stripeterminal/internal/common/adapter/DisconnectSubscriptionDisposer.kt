/*
 * When invoked as a function, disposes the RxJava subscription first and then calls
 * registerReaderDisconnectHandler on the held BbposUsbAdapterLegacy.
 */
package com.stripe.stripeterminal.internal.common.adapter

import io.reactivex.rxjava3.disposables.Disposable

internal class DisconnectSubscriptionDisposer(
    private val subscription: Disposable,
    private val legacy: BbposUsbAdapterLegacy
) : () -> Unit {
    override operator fun invoke() {
        subscription.dispose()
        legacy.registerReaderDisconnectHandler()
    }
}
