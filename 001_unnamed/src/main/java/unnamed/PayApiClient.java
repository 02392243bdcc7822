package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.teltenor.pay.NduoPayApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class PayApiClient {
    public static final String payBaseUrl = (EnvUtils.isProductionHost(NduoPayApp.getContext()) ? "http://pay.service.example/open" : "http://tester.pay.service.example/open");
    public static final String payUrl = (EnvUtils.isProductionHost(NduoPayApp.getContext()) ? "https://pay.service.example/open/entranceSign/index" : "https://tester.pay.service.example/open/entranceSign/index");
    public static char[] hexDigits = "0123456789abcdef".toCharArray();
    private static MutablePair failResult = new MutablePair(Integer.valueOf(2), "");
    private static PayApiClient instance = null;
    public static String userUrl = (EnvUtils.isProductionHost(NduoPayApp.getContext()) ? "https://user.service.example/open/entranceSign/index" : "https://tester.user.service.example/open/entranceSign/index");
    private Context context;
    private HttpClient httpClient;

    private PayApiClient(Context context) {
        this.context = context;
        this.httpClient = HttpClientFactory.create();
        HttpParams params = this.httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClientParams.setRedirecting(params, true);
    }

    private static String md5Hex(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            char[] hexChars = new char[32];
            for (int i = 0; i < 16; i++) {
                int value = digest[i];
                hexChars[i * 2] = hexDigits[(value >>> 4) & 15];
                hexChars[(i * 2) + 1] = hexDigits[value & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized PayApiClient getInstance() {
        if (instance == null) {
            instance = new PayApiClient(NduoPayApp.getContext());
        }
        return instance;
    }

    public final MutablePair post(String body, String url, String cookie) {
        int attemptsLeft = 1;
        while (true) {
            if (attemptsLeft-- == 0) {
                return new MutablePair(Integer.valueOf(1), "");
            }
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this.context);
            if (!isNetworkAvailable) {
                isNetworkAvailable = NetworkUtil.isNetworkAvailable(this.context);
            }
            if (!isNetworkAvailable) {
                return failResult;
            }
            InputStream content = null;
            try {
                HttpPost httpPost = new HttpPost(url);
                if (!TextUtils.isEmpty(cookie)) {
                    httpPost.addHeader("Cookie", cookie);
                    if (this.httpClient instanceof AbstractHttpClient) {
                        CookieStore cookieStore = ((AbstractHttpClient) this.httpClient).getCookieStore();
                        if (cookieStore != null) {
                            cookieStore.clear();
                        }
                    }
                }
                // The request is signed with the MD5 of the body followed by a shared salt.
                String sign = md5Hex(new StringBuilder(String.valueOf(body)).append("SIGN_SALT_PLACEHOLDER").toString().getBytes("utf-8"));
                String encodedBody = URLEncoder.encode(body, "utf-8");
                StringBuilder stringBuilder = new StringBuilder("sign=");
                stringBuilder.append(sign);
                stringBuilder.append("&code=");
                stringBuilder.append(encodedBody);
                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(stringBuilder.toString().getBytes("utf-8"));
                byteArrayEntity.setContentType("application/x-www-form-urlencoded");
                httpPost.setEntity(byteArrayEntity);
                HttpResponse response = this.httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    if (entity == null) {
                        httpPost.abort();
                        return new MutablePair(Integer.valueOf(200), null);
                    }
                    content = entity.getContent();
                    String responseBody = URLDecoder.decode(InputValidator.readStream(content), "UTF-8");
                    httpPost.abort();
                    return new MutablePair(Integer.valueOf(200), responseBody);
                }
                HttpEntity errorEntity = response.getEntity();
                if (errorEntity != null) {
                    content = errorEntity.getContent();
                    String errorBody = InputValidator.readStream(content);
                    return new MutablePair(Integer.valueOf(statusCode), errorBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (content != null) {
                    try {
                        content.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
