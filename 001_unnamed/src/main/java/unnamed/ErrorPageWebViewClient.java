/*
 * WebView client that keeps all link navigation inside the same WebView and shows a bundled 404
 * page when a load fails.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ErrorPageWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Loading is stopped before the local asset is loaded in place of the failed page.
        view.stopLoading();
        view.loadUrl("file:///android_asset/404.html");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this WebView rather than
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
