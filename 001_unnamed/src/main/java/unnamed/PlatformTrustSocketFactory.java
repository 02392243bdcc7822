/*
 * Apache SSLSocketFactory whose sockets come from a TLS context trusting the platform's default
 * certificate authorities; layered sockets are checked against the inherited hostname verifier
 * before being returned.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class PlatformTrustSocketFactory extends SSLSocketFactory {
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public PlatformTrustSocketFactory(KeyStore keyStore)
			throws NoSuchAlgorithmException, UnrecoverableKeyException,
			KeyManagementException, KeyStoreException {
		super(keyStore);
		TrustManagerFactory trustFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initializing with a null KeyStore makes the factory use the system's default trust
		// store; no key managers are passed, so no client certificate is offered.
		trustFactory.init((KeyStore) null);
		this.sslContext.init(null, trustFactory.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket(Socket socket, String host,
			int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory()
				.createSocket(socket, host, port, autoClose);
		// verify throws an IOException when the certificate does not match host, so a mismatched
		// socket is never returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}
}
