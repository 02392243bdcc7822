package unnamed;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class BaseApiClient
  implements ApiClient
{
  // 失败且没有带正文的非 200 响应时的默认返回值
  private static MutablePair defaultResult = new MutablePair(Integer.valueOf(-1), "");
  private Context context;
  private HttpClient httpClient;

  protected BaseApiClient(Context paramContext)
  {
    this.context = paramContext;
    this.httpClient = createHttpClient();
    HttpParams localHttpParams = this.httpClient.getParams();
    // Connect and read each time out after 10000 ms, and redirects are followed.
    HttpConnectionParams.setConnectionTimeout(localHttpParams, 10000);
    HttpConnectionParams.setSoTimeout(localHttpParams, 10000);
    HttpClientParams.setRedirecting(localHttpParams, true);
  }

  /**
   * Sends the post at most twice. Success returns (200, body), or (200, null) when there is no
   * entity. Anything else returns the last non-200 response with a body from this call, or
   * defaultResult (-1, "") when this call got none.
   */
  private MutablePair execute(boolean paramBoolean, HttpPost paramHttpPost)
  {
    // The cookie header is set once before the loop, so a retry reuses it. It is skipped when the
    // session cookie is empty.
    if ((paramBoolean) && (!TextUtils.isEmpty(UserSession.getInstance().cookie)))
      paramHttpPost.addHeader("Cookie", UserSession.getInstance().cookie);
    // 最多尝试两次
    int i = 2;
    MutablePair localResult = defaultResult;
    while (true)
    {
      int j = i - 1;
      if (i == 0)
        return localResult;
      // With no network the loop ends at once, without a second attempt.
      if (!NetworkUtil.isNetworkAvailable(this.context)) {
        break;
      }
      InputStream localInputStream = null;
      try
      {
        HttpResponse localHttpResponse = this.httpClient.execute(paramHttpPost);
        int k = localHttpResponse.getStatusLine().getStatusCode();
        if (k == 200)
        {
          HttpEntity localHttpEntity2 = localHttpResponse.getEntity();
          if (localHttpEntity2 == null)
          {
            // Aborting releases the connection after the body has been read or found absent.
            paramHttpPost.abort();
            return new MutablePair(Integer.valueOf(200), null);
          }
          localInputStream = localHttpEntity2.getContent();
          String str2 = StreamUtils.readAll(localInputStream);
          paramHttpPost.abort();
          MutablePair localObjectPair3 = new MutablePair(Integer.valueOf(200), str2);
          return localObjectPair3;
        }
        HttpEntity localHttpEntity1 = localHttpResponse.getEntity();
        if (localHttpEntity1 != null)
        {
          localInputStream = localHttpEntity1.getContent();
          String str1 = StreamUtils.readAll(localInputStream);
          // Only a non-200 response with a body overwrites this call's failure result. Exceptions
          // leave it unchanged and fall through to the next attempt.
          localResult = new MutablePair(Integer.valueOf(k), str1);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (localInputStream != null)
          try
          {
            localInputStream.close();
          }
          catch (IOException localIOException)
          {
          }
      }
      i = j;
    }
    return localResult;
  }

  public final void cancel()
  {
  }

  protected HttpClient createHttpClient()
  {
    return AndroidHttpClient.newInstance("Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN) AppleWebKit/525.13 (KHTML, like Gecko) Version/3.1 Safari/525.13");
  }

  protected abstract HttpPost createPost(String paramString);

  protected HttpPost createUploadPost(String paramString1, File paramFile, String paramString2)
  {
    throw new UnsupportedOperationException("must implement this method in your child class.");
  }

  public final MutablePair request(String paramString, boolean paramBoolean)
  {
    return execute(paramBoolean, createPost(paramString));
  }

  public final MutablePair upload(String paramString1, File paramFile, String paramString2)
  {
    // Upload always sends the cookie. A subclass that does not override createUploadPost throws
    // UnsupportedOperationException here.
    return execute(true, createUploadPost(paramString1, paramFile, paramString2));
  }
}
