/*
 * Starts a login or a user-info request through the SDK with APP_ID, and answers the caller
 * through a UserInfoCallback wrapped in a TencentCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class TencentLoginHelper {

    static final String APP_ID = "YOUR_TENCENT_APP_ID";

    public static void login(Activity activity, UserInfoCallback callback) {
        Context context = activity.getApplicationContext();
        TencentSdk tencent = new TencentSdk(APP_ID, context);
        // When the SDK reports itself unsupported, the caller gets -1 at once and no login starts.
        if (!TencentSdk.isSupported(context, APP_ID)) {
            tencent = null;
        } else {
            Tracer.init();
        }
        if (tencent == null) {
            callback.onResult(-1, null);
            return;
        }
        // Mode 1 means completion reports 0 without user data.
        TencentCallback listener = new TencentCallback(1,  callback);
        tencent.auth.login(activity, listener);
    }

    /**
     * Returns true only when a stored session is valid and the request has been sent. On false,
     * this method never calls the callback.
     */
    public static boolean requestUserInfoIfValid(Context context, UserInfoCallback callback) {
        boolean requested = false;
        QqAuthHelper session = QqAuthHelper.create(APP_ID, context);
        if (session != null && session.isValid()) {
            requested = true;
            UserInfoRequest infoRequest = new UserInfoRequest(context, session.getToken());
            // Mode 2 makes the completed response get parsed into a UserInfo.
            infoRequest.requestUserInfo(new TencentCallback(2, callback));
        }
        return requested;
    }
}
