package unnamed;

import android.content.Context;

import com.elraria.nmarket.activity.BaseActivity;

/**
 * Binds a third-party account from LogonSettingFragment's list: opens the same OAuth page as the
 * account home does for that type (request code 300 for Sina Weibo, 301 for Tencent Weibo); the
 * page's result goes to the given activity.
 */
public final class ShareManager {
    private static ShareManager instance;

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public final void share(BaseActivity activity, int type, FragmentStateListener listener) {
        AccountLogonHelper.startSocialLogin(activity, type == 2 ? 301 : 300, type);
    }
}
