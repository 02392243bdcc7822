package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.elraria.nmarket.activity.WebViewActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.ThirdAccount;

/**
 * Logging on to the market: with a user name and password, or with a third-party account (1 Sina
 * Weibo, 2 Tencent Weibo, 5 QQ) that the market logs on when it is bound and otherwise registers
 * through RegisterActivity. Results reach the LogonCallback on the main thread: 0 logged on, any
 * other code failed; when the register screen is opened instead, its result comes back to the
 * activity under the request code.
 */
public final class AccountLogonHelper {

    /**
     * Password logon, off the main thread.
     */
    public static void logon(Activity activity, String username, String password, LogonCallback callback) {
        ServerThreadPool.getInstance().post(new LogonRunnable(
                new ThirdAccountLoginTask(activity, 0, username, password, 0), callback));
    }

    /**
     * QQ logon: the QQ session is opened first, then the market logon runs with it.
     */
    public static void logonForResult(Activity activity, int requestCode, LogonCallback callback) {
        TencentLoginHelper.login(activity, new ThirdAccountLoginCallback(activity, callback, requestCode, 1));
    }

    /**
     * Logon with the third-party account of the given type the user has signed in with.
     */
    public static void logonForResult(Activity activity, int type, int requestCode, LogonCallback callback) {
        ServerThreadPool.getInstance().post(new LogonRunnable(
                new ThirdAccountLoginTask(activity, type, null, null, requestCode), callback));
    }

    /**
     * Opens the OAuth page of Sina Weibo (type 1) or Tencent Weibo (type 2) for result.
     */
    public static void startSocialLogin(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("PARAM_ACCOUNT_TYPE", type == 2 ? "PARAM_ACCOUNT_TYPE_QQ" : "PARAM_ACCOUNT_TYPE_SINA");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands the third-party account just signed in with to the listener, which binds it.
     */
    public static void bindSocialAccount(Activity activity, int type, SocialBindListener listener) {
        listener.bindThirdAccount(getThirdAccount(activity, type));
    }

    /**
     * After the session has logged on: reads the user's profile and bound accounts and tells the
     * app's listeners. Runs off the main thread.
     */
    public static void refreshAccount(Context context) {
        MarketAccountManager.syncThirdAccounts();
        ElrariaMarketApp.getInstance().notifyListeners(0);
    }

    /**
     * The third-party account of the given type the user is signed in with; null when there is no
     * token for it.
     */
    public static ThirdAccount getThirdAccount(Context context, int type) {
        ThirdAccount account = new ThirdAccount();
        account.type = type;
        if (type == ThirdAccount.TYPE_WEIBO_SINA) {
            OAuthToken token = WeiboApi.getInstance().getAccessToken();
            if (token == null || token.token == null) {
                return null;
            }
            account.oauthToken = token.token;
            account.oauthTokenSecret = token.secret;
            account.uid = WeiboApi.getInstance().getUserId();
            account.account = account.uid;
            account.nickName = account.uid;
        } else if (type == ThirdAccount.TYPE_WEIBO_QQ) {
            QqShareProvider provider = QqShareProvider.getInstance(context);
            if (provider.getToken() == null) {
                return null;
            }
            account.oauthToken = provider.getToken();
            account.oauthTokenSecret = provider.getTokenSecret();
            account.account = provider.getName();
            account.nickName = provider.getName();
        } else if (type == ThirdAccount.TYPE_QZONE) {
            QqAuthHelper auth = QqAuthHelper.create(TencentLoginHelper.APP_ID, context);
            if (!auth.isValid()) {
                return null;
            }
            ApiToken token = auth.getToken();
            account.oauthToken = token.accessToken;
            account.oauthTokenSecret = "";
            account.uid = token.openId;
            account.account = token.openId;
        } else {
            return null;
        }
        return account;
    }

    /**
     * Runs a logon task and reports its status on the main thread; status 1 means the register
     * screen was opened, which reports through the activity instead.
     */
    private static final class LogonRunnable implements Runnable {
        private final ThirdAccountLoginTask task;
        private final LogonCallback callback;

        LogonRunnable(ThirdAccountLoginTask task, LogonCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public final void run() {
            task.run();
            if (task.status != 1 && callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLogonResult(task.status);
                    }
                });
            }
        }
    }
}
