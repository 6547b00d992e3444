package com.tv.qsmart.screen.main

import binding.SubscriptionDialogBinding

/**
 * Counts the subscription dialog down once a second; at zero the device request is sent again. It stops when its
 * dialog is gone or a newer dialog's countdown has taken over.
 */
class CountdownTicker(
    private val activity: MainActivity,
    private val binding: SubscriptionDialogBinding
) : Runnable {
    override fun run() {
        if (activity.noInternetDialog?.isShowing != true || activity.retryRunnable !== this) return
        if (activity.delayMillis <= 0) {
            activity.delayMillis = 300
            activity.baseViewModel.load()
        }
        binding.tvCountdown.text = "Refreshing in ${activity.delayMillis} s"
        activity.delayMillis--
        activity.mainHandler.postDelayed(this, 1000)
    }
}
