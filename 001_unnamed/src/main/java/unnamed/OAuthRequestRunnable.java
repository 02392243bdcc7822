/*
 * Obtains an OAuth request token. It refreshes the timestamp and nonce in the activity's token
 * store, signs a GET to the request_token endpoint and parses the reply back into the store. It
 * then posts the authorize URL, built from the token, to the activity's handler. OAuthUrlRunnable
 * finishes the work on that handler.
 */
package unnamed;

import com.elraria.nmarket.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import weibo.tencent.beans.QParameter;

public final class OAuthRequestRunnable
  implements Runnable
{

  final WebViewActivity activity;

  public OAuthRequestRunnable(WebViewActivity webViewActivity)
  {
    activity = webViewActivity;
  }

  @Override
  public final void run()
  {
    try
    {
      WebViewActivity webViewActivity = activity;
      WebViewActivity.getSessionStore(activity);
      OAuthParams tokenStore = WebViewActivity.getTokenStore(activity);
      new HttpUtil();
      String consumerSecret = tokenStore.consumerSecret;
      List parameters = new ArrayList();
      // A fresh timestamp and nonce are written into the shared store on every run, before the
      // parameter list below reads them, so each signed request differs.
      tokenStore.timestamp = OAuthParams.generateTimestamp();
      tokenStore.nonce = tokenStore.generateNonce();
      // only non-blank OAuth values are sent
      if (tokenStore.consumerKey != null && !"".equals(tokenStore.consumerKey.trim()))
        parameters.add(new QParameter("oauth_consumer_key", tokenStore.consumerKey));
      if (tokenStore.signatureMethod != null && !"".equals(tokenStore.signatureMethod.trim()))
        parameters.add(new QParameter("oauth_signature_method", tokenStore.signatureMethod));
      if (tokenStore.timestamp != null && !"".equals(tokenStore.timestamp.trim()))
        parameters.add(new QParameter("oauth_timestamp", tokenStore.timestamp));
      if (tokenStore.nonce != null && !"".equals(tokenStore.nonce.trim()))
        parameters.add(new QParameter("oauth_nonce", tokenStore.nonce));
      if (tokenStore.callback != null && !"".equals(tokenStore.callback.trim()))
        parameters.add(new QParameter("oauth_callback", tokenStore.callback));
      if (tokenStore.version != null && !"".equals(tokenStore.version.trim()))
        parameters.add(new QParameter("oauth_version", tokenStore.version));
      // An empty token secret is passed because no token has been issued yet at this step.
      String signedQuery = OAuthSigner.sign("http://open.t.qq.com/cgi-bin/request_token", "GET", consumerSecret, "", parameters);
      String response = HttpUtil.get("http://open.t.qq.com/cgi-bin/request_token", signedQuery);
      boolean parsed = OAuthSigner.parseToken(response, tokenStore);
      // Error code 1 marks a reply that could not be parsed. The store is written back to the
      // activity either way.
      if (!parsed)
        tokenStore.errorCode = 1;
      WebViewActivity.setTokenStore(webViewActivity, tokenStore);
    }
    catch (Exception exception)
    {
      // Any exception ends the run here, so no authorize URL is posted and the web view is left as
      // it was.
      exception.printStackTrace();
      return;
    }
    WeiboConfig weiboConfig = WeiboConfig.getInstance();
    OAuthParams tokenStore = WebViewActivity.getTokenStore(activity);
    // The token store is also kept in the WeiboConfig singleton, so it is shared beyond this
    // activity.
    weiboConfig.oauthParams = tokenStore;
    String authorizeUrl = String.format("http://open.t.qq.com/cgi-bin/authorize?oauth_token=%s", WebViewActivity.getTokenStore(activity).token);
    WebViewActivity.getHandler(activity).post(new OAuthUrlRunnable(this, authorizeUrl));
  }
}
