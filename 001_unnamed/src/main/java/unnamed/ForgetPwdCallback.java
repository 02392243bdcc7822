/*
 * Handles the reply to a username lookup from ForgetPwdActivity, acting only while the activity is
 * busy. Failure hides progress and then either shows the notice with an emptied username field or
 * shows the message in the error view. Success expects a String array; its first two entries are
 * cached with the username and passed on to the fetch-password page.
 */
package unnamed;

import com.teltenor.pay.activity.user.ForgetPwdActivity;
import android.view.View;

public final class ForgetPwdCallback implements ApiResultCallback {

    final ForgetPwdActivity activity;
    private final String username;

    public ForgetPwdCallback(ForgetPwdActivity forgetPwdActivity, String enteredUsername) {
        activity = forgetPwdActivity;
        username = enteredUsername;
    }

    @Override
    public final void onFailure(int errorCode, String message) {
        if (!ForgetPwdActivity.isBusy(activity))
            return;
        activity.showProgress(false);
        // Error -9001 shows the notice and an empty username field
        if (errorCode == -9001) {
            ForgetPwdActivity.getNotice(activity).setVisibility(View.VISIBLE);
            ForgetPwdActivity.getUsernamePatchInput(activity).setText("");
            ForgetPwdActivity.getUsernamePatchInput(activity).setVisibility(View.VISIBLE);
            return;
        }
        ForgetPwdActivity.getErrorMessage(activity).setText(message);
        ForgetPwdActivity.getErrorMessage(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(Object result) {
        if (!ForgetPwdActivity.isBusy(activity)) {
            return;
        }
        this.activity.showProgress(false);
        // The cast and the two indexes need a String[] with at least two entries; anything else
        // throws here.
        String[] arrayOfString = (String[]) result;
        ForgetPwdActivity.cacheSession(this.username, arrayOfString[0],
                arrayOfString[1]);
        ForgetPwdActivity.openFetchPasswordPage(this.activity,
                this.username, arrayOfString[0], arrayOfString[1]);
    }
}
