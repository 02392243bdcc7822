/*
 * Trust manager that passes every certificate check to the platform's default X509 trust manager,
 * found once at construction. When no default exists, client and server checks both throw
 * CertificateException and no issuers are reported, so no chain is accepted.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {
    final TlsSocketFactory factory;
    private final X509TrustManager delegate;

    PlatformTrustManager(TlsSocketFactory factory) {
        this.factory = factory;
        this.delegate = findDefaultTrustManager();
    }

    // Looks up the system's default X509 trust manager; null if none is available.
    private static X509TrustManager findDefaultTrustManager() {
        // Initializing with a null KeyStore loads the system default trust store. The first
        // X509TrustManager in the array is used, and a GeneralSecurityException gives null.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Checking for a missing delegate here turns a failed lookup at construction into a
        // rejected handshake rather than a NullPointerException.
        if (this.delegate == null) {
            throw new CertificateException("No default trust manager available");
        }
        this.delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (this.delegate == null) {
            throw new CertificateException("No default trust manager available");
        }
        this.delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null when there is no delegate.
        return this.delegate != null ? this.delegate.getAcceptedIssuers() : new X509Certificate[0];
    }
}
