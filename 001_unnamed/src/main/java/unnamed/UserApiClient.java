/*
 * Client for the user entrance-sign endpoint: it posts the command as a form body signed with a
 * plain MD5 hex of the command plus a fixed salt, using an HttpClient from HttpClientFactory. The
 * URL is chosen at class load from whether the app uses the production host.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public final class UserApiClient extends BaseApiClient
{
  private static final String entranceSignUrl;

  static
  {
    String url;
    if (EnvUtils.isProductionHost(ElrariaMarketApp.getInstance()))
      url = "https://user.market.example/open/entranceSign";
    else
      url = "https://tester.user.market.example/open/entranceSign";
    entranceSignUrl = url;
  }

  UserApiClient(Context context)
  {
    super(context);
  }

  protected final HttpClient createHttpClient()
  {
    return HttpClientFactory.create();
  }

  /**
   * Unlike CommonApiClient the sign is the bare hex digest, not JSON; upload is not overridden, so
   * it throws UnsupportedOperationException.
   */
  protected final HttpPost createPost(String code)
  {
    HttpPost post = new HttpPost(entranceSignUrl);
    String sign;
    try
    {
      String saltedCode = code + "SIGN_SALT_PLACEHOLDER";
      sign = PackageUtils.md5Hex(saltedCode.getBytes("utf-8"));
      String encodedCode = URLEncoder.encode(code, "utf-8");
      ByteArrayEntity entity = new ByteArrayEntity(("sign=" + sign + "&code=" + encodedCode).getBytes("utf-8"));
      entity.setContentType("application/x-www-form-urlencoded");
      post.setEntity(entity);
      return post;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    // An encoding failure returns the post with no entity.
    return post;
  }
}
