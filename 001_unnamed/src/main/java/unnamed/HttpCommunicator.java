/*
 * Posts JSON statistics requests to one fixed logging endpoint and returns the status code and
 * body as a MutablePair. Each instance builds its own AndroidHttpClient, and request closes it
 * once a result is returned or the last attempt ends. When session handling is asked for and
 * SessionManager reports no valid session, the payload is bundled with
 * StatisticsManager.connectParams and sent through a nested call, and the returned cookie is
 * stored in StatisticsManager. Otherwise the stored cookie goes in a header.
 */
package unnamed;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpCommunicator implements ApiClient {

    /**
     * httpClient is an instance field, so it is null here and every instance builds a new client.
     * Connect and read timeouts are 30 seconds each, and redirects are followed. If setup throws,
     * the client is closed.
     */
    private HttpCommunicator(Context context) {
        this.context = context;
        try {
            if (httpClient == null)
                httpClient = AndroidHttpClient.newInstance("Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN) AppleWebKit/525.13 (KHTML, like Gecko) Version/3.1 Safari/525.13");
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpClientParams.setRedirecting(params, true);
        } catch (Exception e) {
            if (httpClient != null)
                httpClient.close();
        }
    }

    /**
     * Each call gives a new instance with its own client.
     */
    public static HttpCommunicator create(Context context) {
        return new HttpCommunicator(context);
    }

    @Override
    public final MutablePair upload(String action, File imageFile, String param) {
        return null;
    }

    /**
     * Makes at most two attempts. The loop test checks before decrementing, so retry is 1 during
     * the first attempt and 0 during the last. A 200 reply returns at once; a non-200 reply or an
     * exception moves on to the next attempt.
     */
    @Override
    public final MutablePair request(String params, boolean flag) {
        MutablePair resp = null;
        MutablePair failResult = emptyResult;
        InputStream is = null;
        HttpResponse response;
        for (int retry = 2; retry-- != 0;) {
            // When offline, returns this call's failure result without sending anything.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                // This check sits outside the try, so the finally block does not run here, and the
                // client is closed only on the last attempt.
                if (retry == 0)
                    httpClient.close();
                resp = failResult;
                return resp;
            }
            try {
                HttpPost post = new HttpPost("http://log.appstore.example/logger/openapi/index");
                post.getFirstHeader("Cookie");
                if (flag) {
                    SessionManager.getInstance();
                    // With no valid session, the payload and the connect parameters go out
                    // together in one array, and the reply to that bundle becomes this call's
                    // result.
                    if (!SessionManager.isSessionValid()) {
                        String sBody;
                        // An array payload gets connectParams appended at its end. An object
                        // payload is placed after connectParams in a new two-element array. Text
                        // that does not parse throws, and the catch moves on to the next attempt.
                        if (params.startsWith("[")) {
                            JSONArray jsData = new JSONArray(params);
                            jsData.put(StatisticsManager.connectParams);
                            sBody = jsData.toString();
                        } else {
                            JSONObject data = new JSONObject(params);
                            JSONArray jsData = new JSONArray();
                            jsData.put(StatisticsManager.connectParams);
                            jsData.put(data);
                            sBody = jsData.toString();
                        }
                        // Passing false makes the nested call send the bundle directly instead of
                        // opening a session again; it uses this instance's client.
                        MutablePair strPair = request(sBody, false);
                        String data;
                        // A non-empty body that is not a JSON array, or an entry without "action",
                        // throws and counts as a failed attempt.
                        if ((strPair.second != null) && (!"".equals(strPair.second))) {
                            JSONArray result = new JSONArray((String) strPair.second);
                            JSONArray newJs = new JSONArray();
                            data = null;
                            String action = null;
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject obj = result.getJSONObject(i);
                                action = obj.getString("action");
                                // A connect entry with code 0 stores its data as the cookie and
                                // records the session time; other codes only log a warning.
                                if ("connect".equals(action)) {
                                    if (obj.getInt("code") == 0) {
                                        StatisticsManager.cookie = obj.getString("data");
                                        SessionManager.lastSessionTime = System.currentTimeMillis();
                                    } else {
                	                    MarketLog.warn("SESSION request failed");
                                    }
                                } else {
                                    // Example: a reply [connect, A] has length 2, so data becomes
                                    // A's JSON text. For [connect, A, B], A and B are collected
                                    // and data becomes the text of [A,B]. A reply holding only the
                                    // connect entry leaves data null.
                                    if (result.length() == 2) {
										data = result.getString(i);
									} else {
										newJs.put(result.getJSONObject(i));
                                    }
                                }
                            }
                            if (result.length() > 2) {
								data = newJs.toString();
							}
                        } else {
                            data = null;
                        }
                        // The status here is always 200, whatever the nested call got; an empty or
                        // missing body gives null data.
                        resp = new MutablePair(Integer.valueOf(200), data);
                        return resp;
                    }
                    // With a valid session, the stored cookie is sent and the payload goes out
                    // alone.
                    post.addHeader("Cookie", StatisticsManager.cookie);
                }
                // The params are sent as they are as the value of a "code" form field, encoded as
                // UTF-8.
                String result = "code=" + params;
                ByteArrayEntity entity = new ByteArrayEntity(result.getBytes("utf-8"));
                entity.setContentType("application/x-www-form-urlencoded");
                post.setEntity(entity);
                response = httpClient.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                int status = statusCode;
				// A non-200 reply with a body becomes this call's failure result, returned when no
				// attempt succeeds. The loop goes on to the next attempt.
				if (statusCode != 200) {
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity != null) {
                        is = httpEntity.getContent();
                        String str = StreamUtils.readAll(is);
                        failResult = new MutablePair(Integer.valueOf(status), str);
                    }
                }
                else {
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity == null) {
                        post.abort();
                        resp = new MutablePair(Integer.valueOf(status), null);
                        return resp;
                    }
                    else {
                        is = httpEntity.getContent();
                        String str = StreamUtils.readAll(is);
                        post.abort();
                        MarketLog.debug("The response : %s", str);
                        resp = new MutablePair(Integer.valueOf(status), str);
                        return resp;
                   }
                }
            } catch (Exception e) {
                // The failure is only logged; the next attempt runs. After the last attempt,
                // this call's failure result is returned.
                Log.v("TAG", "httpCommunicator.java->post()  error msg:" + e.getMessage());
                e.printStackTrace();
            } finally {
                // The client is closed once a result is returned or the last attempt ends. The
                // tasks create a new instance for each request.
                if (resp != null || retry == 0)
                    httpClient.close();
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached after two failed attempts: the result is the last non-200 reply that had a body,
        // or emptyResult if there was none.
        resp = failResult;
        return resp;
    }

    @Override
    public final void cancel() {
        if (httpClient != null)
            httpClient.close();
    }

    /**
     * The failure result, status -1 with an empty body, of a call that got no non-200 reply with a
     * body.
     */
    private static MutablePair emptyResult = new MutablePair(Integer.valueOf(-1),"");

    private Context context;
    private AndroidHttpClient httpClient;
}
