package unnamed;

import com.elraria.nmarket.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import weibo.tencent.beans.QParameter;

public final class OAuthRequestRunnable
  implements Runnable
{

  final WebViewActivity activity;

  public OAuthRequestRunnable(WebViewActivity webviewactivity)
  {
    activity = webviewactivity;
  }

  @Override
  public final void run()
  {
    try
    {
      WebViewActivity webviewactivity1 = activity;
      WebViewActivity.getSessionStore(activity);
      OAuthParams oauthparams = WebViewActivity.getTokenStore(activity);
      new HttpUtil();
      String s = oauthparams.consumerSecret;
      List localList = new ArrayList();
      oauthparams.timestamp = OAuthParams.generateTimestamp();
      oauthparams.nonce = oauthparams.generateNonce();
      // only non-blank OAuth values are sent
      if (oauthparams.consumerKey != null && !"".equals(oauthparams.consumerKey.trim()))
        localList.add(new QParameter("oauth_consumer_key", oauthparams.consumerKey));
      if (oauthparams.signatureMethod != null && !"".equals(oauthparams.signatureMethod.trim()))
        localList.add(new QParameter("oauth_signature_method", oauthparams.signatureMethod));
      if (oauthparams.timestamp != null && !"".equals(oauthparams.timestamp.trim()))
        localList.add(new QParameter("oauth_timestamp", oauthparams.timestamp));
      if (oauthparams.nonce != null && !"".equals(oauthparams.nonce.trim()))
        localList.add(new QParameter("oauth_nonce", oauthparams.nonce));
      if (oauthparams.callback != null && !"".equals(oauthparams.callback.trim()))
        localList.add(new QParameter("oauth_callback", oauthparams.callback));
      if (oauthparams.version != null && !"".equals(oauthparams.version.trim()))
        localList.add(new QParameter("oauth_version", oauthparams.version));
      String s1 = OAuthSigner.sign("http://open.t.qq.com/cgi-bin/request_token", "GET", s, "", localList);
      String s2 = HttpUtil.get("http://open.t.qq.com/cgi-bin/request_token", s1);
      boolean flag = OAuthSigner.parseToken(s2, oauthparams);
      if (!flag)
        oauthparams.errorCode = 1;
      WebViewActivity.setTokenStore(webviewactivity1, oauthparams);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return;
    }
    WeiboConfig weiboconfig = WeiboConfig.getInstance();
    OAuthParams oauthparams1 = WebViewActivity.getTokenStore(activity);
    weiboconfig.oauthParams = oauthparams1;
    String s3 = String.format("http://open.t.qq.com/cgi-bin/authorize?oauth_token=%s", WebViewActivity.getTokenStore(activity).token);
    WebViewActivity.getHandler(activity).post(new OAuthUrlRunnable(this, s3));
  }
}
