/*
 * WebView client for PaymentHost. When automatic redirecting is on, it sends redirect URLs to a
 * background PageLoader; all other navigation follows WebViewClient's default handling.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RedirectWebViewClient extends WebViewClient {
    final PaymentHost host;

    RedirectWebViewClient(PaymentHost host) {
        super();
        this.host = host;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
        // Any SSL error cancels the load rather than letting it proceed.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!PaymentHost.isRedirectUrl(this.host, url) || !this.host.autoRedirect) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        new Thread(new PageLoader(this.host, url)).start();
        // Returning true stops the WebView from loading the URL itself; PageLoader's result
        // arrives later through the host handler.
        return true;
    }
}
