/*
 * Shared HTTP POST machinery for the API clients: a subclass supplies the URL and body through
 * createPost or createUploadPost, and request or upload hands the post to execute. execute
 * optionally attaches the session cookie from UserSession, tries at most twice, reads the body as
 * a string and returns a (status, body) MutablePair. Each instance owns one HttpClient, built in
 * the constructor with 10-second connect and read timeouts and redirects enabled.
 */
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
  /**
   * Used only to check network availability before each attempt.
   */
  private Context context;
  private HttpClient httpClient;

  protected BaseApiClient(Context context)
  {
    this.context = context;
    // createHttpClient is called from this constructor, so an override runs before the subclass's
    // own fields are set and must not rely on them.
    this.httpClient = createHttpClient();
    HttpParams params = this.httpClient.getParams();
    HttpConnectionParams.setConnectionTimeout(params, 10000);
    HttpConnectionParams.setSoTimeout(params, 10000);
    HttpClientParams.setRedirecting(params, true);
  }

  /**
   * Sends the post at most twice. Success returns (200, body), or (200, null) when there is no
   * entity. Anything else returns the last non-200 response with a body from this call, or
   * defaultResult (-1, "") when this call got none.
   */
  private MutablePair execute(boolean withCookie, HttpPost post)
  {
    // The header is added once, before the loop, so both attempts carry the same cookie; an empty
    // cookie sends no header.
    if ((withCookie) && (!TextUtils.isEmpty(UserSession.getInstance().cookie)))
      post.addHeader("Cookie", UserSession.getInstance().cookie);
    // 最多尝试两次
    int attemptsLeft = 2;
    MutablePair result = defaultResult;
    while (true)
    {
      int remaining = attemptsLeft - 1;
      // With two attempts: attemptsLeft 2 runs the first try, 1 runs the retry, and 0 returns the
      // last result kept.
      if (attemptsLeft == 0)
        return result;
      if (!NetworkUtil.isNetworkAvailable(this.context)) {
        // With no network the loop stops at once and returns the result so far, with no further
        // attempt.
        break;
      }
      InputStream input = null;
      try
      {
        HttpResponse response = this.httpClient.execute(post);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == 200)
        {
          HttpEntity entity = response.getEntity();
          if (entity == null)
          {
            post.abort();
            return new MutablePair(Integer.valueOf(200), null);
          }
          input = entity.getContent();
          String body = StreamUtils.readAll(input);
          // The body is fully read before abort, which then frees the connection.
          post.abort();
          MutablePair okResult = new MutablePair(Integer.valueOf(200), body);
          return okResult;
        }
        HttpEntity errorEntity = response.getEntity();
        if (errorEntity != null)
        {
          input = errorEntity.getContent();
          String errorBody = StreamUtils.readAll(input);
          // Only a non-200 response with a body overwrites this call's failure result. Exceptions
          // leave it unchanged and fall through to the next attempt.
          result = new MutablePair(Integer.valueOf(statusCode), errorBody);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (input != null)
          try
          {
            input.close();
          }
          catch (IOException ignored)
          {
          }
      }
      attemptsLeft = remaining;
    }
    return result;
  }

  public final void cancel()
  {
  }

  protected HttpClient createHttpClient()
  {
    return AndroidHttpClient.newInstance("Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN) AppleWebKit/525.13 (KHTML, like Gecko) Version/3.1 Safari/525.13");
  }

  protected abstract HttpPost createPost(String code);

  protected HttpPost createUploadPost(String code, File file, String mimeType)
  {
    throw new UnsupportedOperationException("must implement this method in your child class.");
  }

  public final MutablePair request(String code, boolean withCookie)
  {
    return execute(withCookie, createPost(code));
  }

  public final MutablePair upload(String code, File file, String mimeType)
  {
    return execute(true, createUploadPost(code, file, mimeType));
  }
}
