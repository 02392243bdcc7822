/*
 * Copies the icon URL, nickname, vip flag and gender from a JSON response into a UserInfo on a
 * worker thread, then sends it to resultHandler as message 0.
 */
package unnamed;

import android.os.Handler;

import org.json.JSONObject;

final class UserInfoParser implements Runnable {
    final TencentCallback listener;
    private final Object response;
    private final UserInfo userInfo;
    private final Handler resultHandler;

    UserInfoParser(TencentCallback listener, Object response, UserInfo data, Handler resultHandler) {
        this.listener = listener;
        this.response = response;
        this.userInfo = data;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void run() {
        // The response must be a JSONObject. optString gives "" for a missing key, so absent
        // fields become empty strings, not null.
        JSONObject json = (JSONObject) this.response;
        this.userInfo.userIconUrl = json.optString("figureurl_qq_2");
        this.userInfo.userName = json.optString("nickname");
        this.userInfo.isVip = json.optString("vip");
        this.userInfo.sex = json.optString("gender");
        this.resultHandler.obtainMessage(0, this.userInfo).sendToTarget();
    }
}
