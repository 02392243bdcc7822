/*
 * Handles the result of a user-info request. A nonzero status reports -1 to the optional
 * LogonCallback; on success mode 1 starts logon for type 5, and mode 2 turns the returned user
 * info into a type-5 ThirdAccount and opens registration with it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.elraria.nmarket.activity.RegisterActivity;
import com.elraria.nmarket.entity.ThirdAccount;

final class ThirdAccountLoginCallback implements UserInfoCallback {
    private int loginMode;
    private Activity activity;
    private LogonCallback resultCallback;
    private Context appContext;
    private int requestCode;

    public ThirdAccountLoginCallback(Activity activity, LogonCallback resultCallback,
            int requestCode, int mode) {
        this.loginMode = mode;
        this.activity = activity;
        this.resultCallback = resultCallback;
        this.requestCode = requestCode;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public final void onResult(int status, UserInfo info) {
        // With a null callback a failure is dropped silently, as happens when
        // ThirdAccountLoginTask passes null.
        if (status != 0) {
            if (resultCallback != null) {
                resultCallback.onLogonResult(-1);
            }
        } else {
            if (loginMode == 1) {
                AccountLogonHelper.logonForResult(activity, 5, this.requestCode, resultCallback);
            } else if (loginMode == 2) {
                
                AppLogger.logDebug("ThirdAccountManager", info.toString());
                
                ThirdAccount thirdAccount = new ThirdAccount();
                QqAuthHelper r = QqAuthHelper.create("YOUR_QQ_APP_ID", appContext);
                
                thirdAccount.nickName = info.userName;
                //当前帐号默认等于用户昵称
                thirdAccount.account = thirdAccount.nickName;
                thirdAccount.iconUrl = info.userIconUrl;
                
                // The uid comes from the QQ auth helper's stored token, not from the user info;
                // the nickname doubles as the account name and the icon URL is copied.
                ApiToken oAuthInfo = r.getToken();
                thirdAccount.uid = oAuthInfo.openId;
                thirdAccount.type = 5;
                RegisterActivity.startThirdAccount(activity, requestCode, thirdAccount);
            }
        }
    }
}
