/*
 * Runs on the activity's handler to record the authorize URL and load it in the web view. It skips
 * both if the activity has already been destroyed.
 */
package unnamed;

import com.elraria.nmarket.activity.WebViewActivity;

final class OAuthUrlRunnable
  implements Runnable
{

  final OAuthRequestRunnable owner;
  private final String url;

  OAuthUrlRunnable(OAuthRequestRunnable oauthrequestrunnable, String s)
  {
    owner = oauthrequestrunnable;
    url = s;
  }

  @Override
  public final void run()
  {
    if (!WebViewActivity.isActivityDestroyed(owner.activity))
    {
      WebViewActivity.setAuthUrl(owner.activity, url);
      WebViewActivity.getWebView(owner.activity).loadUrl(url);
    }
  }
}
