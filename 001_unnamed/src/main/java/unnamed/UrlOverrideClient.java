/*
 * WebView client that loads every navigated URL in the same WebView and returns true, so the link
 * is not handed to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideClient extends WebViewClient {
    UrlOverrideClient(WebComponent component) {
        owner = component;
    }

    final WebComponent owner;
    /*
     * (非 Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
