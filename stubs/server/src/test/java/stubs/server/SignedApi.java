/*
 * One signed JSON API of the stand-in servers, as UserApiClient and PayApiClient send it: a POSTed
 * form "sign=<md5 hex of code + salt>&code=<URL-encoded {"action","params"}>", with the session
 * cookie (the market's connect id) as the bare Cookie header. Each action answers
 * {"code":0,"data":...} or {"code":n,"msg":...}. PayApiClient URL-decodes what it reads, so its
 * hosts get the answer URL-encoded.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SignedApi implements HttpHandler {
    /** One action: the answer's data for its params and the request's session cookie, or an ApiError. */
    interface Action {
        Object handle(JSONObject params, String cookie) throws Exception;
    }

    final Map<String, Action> actions = new HashMap<>();
    /** The action names asked, in order. */
    final List<String> asked = new ArrayList<>();
    private final boolean encodeAnswer;

    SignedApi(boolean encodeAnswer) {
        this.encodeAnswer = encodeAnswer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(MarketServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        cookie = cookie == null ? "" : cookie.trim();
        String answer;
        try {
            Map<String, String> form = MarketServer.parseForm(body);
            String code = form.get("code");
            String sign = form.get("sign");
            if (code == null || sign == null
                    || !MarketServer.md5Hex((code + MarketServer.SIGN_SALT).getBytes(StandardCharsets.UTF_8)).equals(sign)) {
                answer = error(-2, "sign error").toString();
            } else if (code.trim().startsWith("[")) {
                JSONArray requests = new JSONArray(code);
                JSONArray answers = new JSONArray();
                for (int i = 0; i < requests.length(); i++) {
                    answers.put(answer(requests.getJSONObject(i), cookie));
                }
                answer = answers.toString();
            } else {
                answer = answer(new JSONObject(code), cookie).toString();
            }
        } catch (JSONException e) {
            answer = error(-3, "bad request").toString();
        }
        if (encodeAnswer) {
            answer = URLEncoder.encode(answer, "UTF-8");
        }
        TlsServer.send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(JSONObject request, String cookie) throws JSONException {
        String name = request.optString("action");
        synchronized (asked) {
            asked.add(name);
        }
        Action action = actions.get(name);
        if (action == null) {
            return error(-404, "action not find");
        }
        JSONObject params = request.optJSONObject("params");
        try {
            Object data;
            synchronized (UserState.get()) {
                data = action.handle(params == null ? new JSONObject() : params, cookie);
            }
            JSONObject ok = new JSONObject();
            ok.put("code", 0);
            ok.put("data", data == null ? JSONObject.NULL : data);
            return ok;
        } catch (MarketServer.ApiError e) {
            return error(e.code, e.getMessage());
        } catch (Exception e) {
            return error(-500, String.valueOf(e));
        }
    }

    private static JSONObject error(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
