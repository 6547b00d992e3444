/*
 * Replaces Glide's network loader for GlideUrl requests with an OkHttp client built from
 * DefaultTrustManager and AcceptAllHostnameVerifier, so every image download goes through that
 * client.
 */
package com.tv.qsmart.util

import android.content.Context
import app.helper.AcceptAllHostnameVerifier
import app.helper.DefaultTrustManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import java.io.InputStream
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

@GlideModule
class UnsafeGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val trustAllCerts = arrayOf<TrustManager>(DefaultTrustManager())

        // Install the all-trusting trust manager
        var client: OkHttpClient
        try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())

            // Create an ssl socket factory with our all-trusting manager
            val sslSocketFactory = sslContext.socketFactory

            client = OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                .hostnameVerifier(AcceptAllHostnameVerifier())
                .build()
        } catch (e: Exception) {
            // Any failure while building the client is rethrown unchecked, so Glide setup fails
            // instead of running without this loader.
            throw RuntimeException(e)
        }

        // replace drops the loaders already registered for GlideUrl to InputStream, so this
        // factory alone serves those requests.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }
}
