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
    String str;
    // The host is chosen once, at class load, from the production-host flag.
    if (EnvUtils.isProductionHost(ElrariaMarketApp.getInstance()))
      str = "https://user.market.example/open/entranceSign";
    else
      str = "https://tester.user.market.example/open/entranceSign";
    entranceSignUrl = str;
  }

  UserApiClient(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Uses the factory client instead of AndroidHttpClient. The timeouts and redirect setting from
   * the base constructor are applied to its params.
   */
  protected final HttpClient createHttpClient()
  {
    return HttpClientFactory.create();
  }

  /**
   * Unlike CommonApiClient, sign here is the bare MD5 hex rather than a JSON object. There is no
   * upload post, so upload throws.
   */
  protected final HttpPost createPost(String paramString)
  {
    HttpPost localHttpPost = new HttpPost(entranceSignUrl);
    String str1;
    try
    {
      String str2 = paramString + "SIGN_SALT_PLACEHOLDER";
      str1 = PackageUtils.md5Hex(str2.getBytes("utf-8"));
      String str3 = URLEncoder.encode(paramString, "utf-8");
      ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(("sign=" + str1 + "&code=" + str3).getBytes("utf-8"));
      localByteArrayEntity.setContentType("application/x-www-form-urlencoded");
      localHttpPost.setEntity(localByteArrayEntity);
      return localHttpPost;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    return localHttpPost;
  }
}
