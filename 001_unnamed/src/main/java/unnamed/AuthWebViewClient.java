/*
 * Watches page loads in the web login activity. When a page finishes it hides the loading view,
 * and for account type 2 it also runs script that sends the body HTML to the page's getHTML
 * bridge. If a page start or a redirect reaches the callback URL prefix, it saves the token from
 * that URL, stops loading and finishes with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elraria.nmarket.activity.WebViewActivity;

public final class AuthWebViewClient extends WebViewClient {
  final WebViewActivity activity;
  
  public AuthWebViewClient(WebViewActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    WebViewActivity.getLoadingView(this.activity).setVisibility(View.GONE);
    if(WebViewActivity.getAccountType(this.activity) == 2) {
      // The body's inner HTML is wrapped in head tags and passed to getHTML on the object exposed
      // to script as Methods.
      view.loadUrl("javascript:window.Methods.getHTML(\'<head>\'+document.getElementsByTagName(\'body\')[0].innerHTML+\'</head>\');");
    }
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // The same check also runs on redirects, so saveAccessToken can run twice for one URL.
    if(url.startsWith("http://open.weibo.com/apps/YOUR_APP_ID/info/advanced")) {
      WebViewActivity.saveAccessToken(url);
      view.stopLoading();
      this.activity.setResult(Activity.RESULT_OK);
      this.activity.finish();
    }
  }
  
  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Pages with certificate errors are never loaded.
    handler.cancel();
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    AppLogger.logVerbose("WebViewActivity", "Redirect URL: " + url);
    boolean handled;
    if(url.startsWith("http://open.weibo.com/apps/YOUR_APP_ID/info/advanced")) {
      WebViewActivity.saveAccessToken(url);
      view.stopLoading();
      this.activity.setResult(Activity.RESULT_OK);
      this.activity.finish();
      handled = true;
    } else {
      // False lets the WebView load the URL itself.
      handled = false;
    }
    return handled;
  }
}
