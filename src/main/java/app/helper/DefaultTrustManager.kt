/*
 * Implements X509TrustManager by passing each check to the platform default trust manager. That
 * manager comes from a TrustManagerFactory initialized with a null KeyStore, which selects the
 * system's installed CA certificates. Rejected chains throw the platform's CertificateException.
 */
package app.helper

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class DefaultTrustManager : X509TrustManager {

    // Platform trust manager that performs the certificate validation
    private val platformTrustManager: X509TrustManager by lazy {
        // Runs lazily on first use; first() throws if the factory returns no X509TrustManager.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        platformTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        platformTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return platformTrustManager.acceptedIssuers
    }
}
