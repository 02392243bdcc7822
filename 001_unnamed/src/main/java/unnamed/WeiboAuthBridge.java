/*
 * Takes page HTML from script, pulls a six-digit verifier out of it and exchanges it for an access
 * token. getHTML stores the verifier, signs a GET to the access_token endpoint with the consumer
 * and token secrets, and parses the reply into the same params. When a token comes back, the
 * params are saved to the share provider. Whatever the exchange does, AuthFinishRunnable is then
 * posted to close the activity. HTML without a verifier does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.WebViewActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weibo.tencent.beans.QParameter;

public final class WeiboAuthBridge {
  final WebViewActivity activity;
  
  public WeiboAuthBridge(WebViewActivity activity) {
    this.activity = activity;
  }
  
  @JavascriptInterface
  public final void getHTML(String html) {
    String verifier = this.getVerifier(html).trim();
    if (!TextUtils.isEmpty(verifier)) {
      WebViewActivity.getTokenStore(activity).verifier = verifier;
      try {
        WebViewActivity.getSessionStore(this.activity);
        OAuthParams params = WebViewActivity.getTokenStore(this.activity);
        new HttpUtil();
        String consumerSecret = params.consumerSecret;
        String tokenSecret = params.tokenSecret;
        List params2 = params.buildParams();
        if (params.verifier != null && !"".equals(params.verifier)) {
          params2.add(new QParameter("oauth_verifier", params.verifier));
        }
        if (!OAuthSigner.parseToken(HttpUtil.get("http://open.t.qq.com/cgi-bin/access_token", OAuthSigner.sign("http://open.t.qq.com/cgi-bin/access_token", "GET", consumerSecret, tokenSecret, params2)), params)) {
          // errorCode 2 marks a reply that could not be parsed into a token.
          params.errorCode = 2;
        }
        if (!TextUtils.isEmpty(params.token)) {
          QqShareProvider.getInstance(((Context)this.activity)).setOAuthParams(params);
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
      // Posting through the activity's handler moves setResult and finish off the script bridge
      // thread.
      WebViewActivity.getHandler(this.activity).post(new AuthFinishRunnable(this));
    }
  }
  
  // Extracts the six-digit code that follows the localized label and a full-width colon.
  public final String getVerifier(String text) {
    String s = "";
    Matcher matcher = Pattern.compile(new StringBuilder(String.valueOf(this.activity.getString(R.string.qq_reg))).append("\uff1a[0-9]{6}").toString()).matcher(text);
    if(matcher.find()) {
      // the code is the last six characters, whatever the label's length
      s = matcher.group(0).substring(matcher.group(0).length() - 6);
    }
    return s;
  }
}
