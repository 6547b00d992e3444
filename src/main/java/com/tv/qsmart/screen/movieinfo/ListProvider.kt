package com.tv.qsmart.screen.movieinfo

import okhttp3.OkHttpClient

/**
 * Supplies a new OkHttpClient on each call.
 */
object ListProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient()
    }
}
