package unnamed;

import com.teltenor.pay.activity.user.SelectLoginUserActivity;

/**
 * Reads the accounts saved for the paying package off the UI thread, then shows them.
 */
public final class LoadUsersThread extends Thread {
    final SelectLoginUserActivity activity;

    public LoadUsersThread(SelectLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SelectLoginUserActivity.setUsers(activity, UserSessionHelper.loadAccountsForPackage(activity.payVo.pkgName));
        activity.runOnUiThread(activity.loadUsersRunnable);
    }
}
