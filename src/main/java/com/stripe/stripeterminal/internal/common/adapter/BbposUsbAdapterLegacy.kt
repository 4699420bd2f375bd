/*
 * The handler is built with the adapter but hears nothing until registerReaderDisconnectHandler
 * runs; from then on every detach broadcast calls onReaderDisconnect on the main thread.
 */
package com.stripe.stripeterminal.internal.common.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager

/**
 * Legacy adapter of a BBPOS card reader on USB. A reader's disconnect arrives as the system's
 * USB-device-detached broadcast; the adapter hands it on to its owner.
 */
internal class BbposUsbAdapterLegacy(
    private val context: Context,
    private val onReaderDisconnect: () -> Unit
) {
    private val readerDisconnectHandler = object : BroadcastReceiver() {
        // Ignores the intent, so removing any USB device counts as the reader's disconnect.
        override fun onReceive(context: Context, intent: Intent) = onReaderDisconnect()
    }

    fun registerReaderDisconnectHandler() {
        context.registerReceiver(readerDisconnectHandler, IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED))
    }
}
