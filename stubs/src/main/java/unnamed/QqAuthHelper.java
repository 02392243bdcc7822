// Stand-in for the QQ Connect SDK's QQAuth (the app's QQ session: login and the token it keeps),
// under the name the app's code uses. The SDK and QQ's servers are not served: login finishes at
// once with a session of this device (a random openid kept in the app's preferences, a fresh
// access token valid 90 days), which the market server then accepts or asks to register.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class QqAuthHelper {
    private static final long EXPIRES_IN = 7776000L;

    private final SharedPreferences prefs;
    private final ApiToken token;

    private QqAuthHelper(String appId, Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("qq_connect", Context.MODE_PRIVATE);
        token = new ApiToken(appId);
        token.openId = prefs.getString("openid", null);
        token.accessToken = prefs.getString("access_token", null);
        token.expiresAt = prefs.getLong("expires_at", 0L);
    }

    public static QqAuthHelper create(String appId, Context context) {
        return new QqAuthHelper(appId, context);
    }

    public final ApiToken getToken() {
        return token;
    }

    public final boolean isValid() {
        return token.isSessionValid();
    }

    /**
     * Opens a session and hands the listener the login answer (openid, access_token, expires_in).
     */
    public final void login(Activity activity, TencentRequestListener listener) {
        if (token.openId == null) {
            token.openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        token.accessToken = UUID.randomUUID().toString().replace("-", "");
        token.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        prefs.edit().putString("openid", token.openId).putString("access_token", token.accessToken)
                .putLong("expires_at", token.expiresAt).commit();
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", token.openId);
            answer.put("access_token", token.accessToken);
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            listener.onError(new TencentError(-1, e.getMessage(), null));
            return;
        }
        listener.onComplete(answer);
    }

    public final void logout() {
        token.accessToken = null;
        token.expiresAt = 0L;
        prefs.edit().remove("access_token").remove("expires_at").commit();
    }
}
