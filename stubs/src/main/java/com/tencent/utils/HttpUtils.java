// Stand-in for the QQ Connect SDK's HTTP helper of the open API (graph path, parameters, method),
// under the name the app's code uses. QQ's servers are not served: a request with a valid token of
// the stand-in session is answered from that session ("user/get_simple_userinfo": the openid as nickname,
// no avatar); any other request, or an expired token, is an error.
package com.tencent.utils;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiToken;
import unnamed.TencentError;
import unnamed.TencentRequestListener;

public final class HttpUtils {

    public static void a(ApiToken token, Context context, String graphPath, Bundle params, String method,
            TencentRequestListener listener) {
        if (token == null || !token.isSessionValid()
                || !token.accessToken.equals(params.getString("access_token"))) {
            listener.onError(new TencentError(100030, "token invalid", graphPath));
            return;
        }
        if (!"user/get_simple_userinfo".equals(graphPath)) {
            listener.onError(new TencentError(100031, "api not available", graphPath));
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("msg", "");
            // the openid itself: the market's account screens send the nickname as the account's
            // name, and the market server's stand-in tells accounts apart by that name (it cannot
            // read the encrypted openid they send beside it)
            answer.put("nickname", token.openId);
            answer.put("gender", "");
            answer.put("vip", "0");
            answer.put("figureurl_qq_1", "");
            answer.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            listener.onError(new TencentError(-1, e.getMessage(), graphPath));
            return;
        }
        listener.onComplete(answer);
    }
}
