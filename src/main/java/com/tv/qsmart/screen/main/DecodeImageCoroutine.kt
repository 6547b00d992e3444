package com.tv.qsmart.screen.main

import app.helper.AppUtils
import binding.SubscriptionDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Encodes the edit-page URL as a QR code off the main thread and shows it in the subscription dialog. */
fun DecodeImageCoroutine(
    url: String,
    activity: MainActivity,
    binding: SubscriptionDialogBinding
): suspend CoroutineScope.() -> Unit = {
    val qr = AppUtils.generateQrCode(url)
    withContext(Dispatchers.Main) {
        if (!activity.isFinishing) binding.ivQr.setImageBitmap(qr)
    }
}
