package unnamed;

import com.teltenor.pay.activity.user.ForgetPwdActivity;
import android.view.View;

public final class ForgetPwdCallback implements ApiResultCallback {

    final ForgetPwdActivity activity;
    private final String username;

    public ForgetPwdCallback(ForgetPwdActivity paramForgetPwdActivity, String paramString) {
        activity = paramForgetPwdActivity;
        username = paramString;
    }

    @Override
    public final void onFailure(int paramInt, String paramString) {
        // Late results that arrive after the busy state ends are ignored.
        if (!ForgetPwdActivity.isBusy(activity))
            return;
        activity.showProgress(false);
        // Error -9001 shows the notice and an empty username field
        if (paramInt == -9001) {
            ForgetPwdActivity.getNotice(activity).setVisibility(View.VISIBLE);
            ForgetPwdActivity.getUsernamePatchInput(activity).setText("");
            ForgetPwdActivity.getUsernamePatchInput(activity).setVisibility(View.VISIBLE);
            return;
        }
        // Other errors show the server message in the inline error view.
        ForgetPwdActivity.getErrorMessage(activity).setText(paramString);
        ForgetPwdActivity.getErrorMessage(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        if (!ForgetPwdActivity.isBusy(activity)) {
            return;
        }
        this.activity.showProgress(false);
        // The result must hold at least two strings. Both are cached with the username and passed
        // on to the fetch page.
        String[] arrayOfString = (String[]) paramObject;
        ForgetPwdActivity.cacheSession(this.username, arrayOfString[0],
                arrayOfString[1]);
        ForgetPwdActivity.openFetchPasswordPage(this.activity,
                this.username, arrayOfString[0], arrayOfString[1]);
    }
}
