/*
 * Holds the web view activity for an auth listener and declares no methods of its own.
 */
package unnamed;

import com.elraria.nmarket.activity.WebViewActivity;

public final class WeiboCallback
  implements WeiboAuthListener
{

  final WebViewActivity activity;

  public WeiboCallback(WebViewActivity webviewactivity)
  {
    activity = webviewactivity;
  }
}
