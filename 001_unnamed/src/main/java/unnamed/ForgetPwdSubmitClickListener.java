/*
 * Submit button on ForgetPwdActivity. A trimmed username that passes
 * InputValidator.isValidUsername shows progress and goes to submitUsername; anything else shows
 * the input error in the error view.
 */
package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.ForgetPwdActivity;
import com.elraria.nmarket.R;

public final class ForgetPwdSubmitClickListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    public ForgetPwdSubmitClickListener(ForgetPwdActivity paramForgetPwdActivity) {
        activity = paramForgetPwdActivity;
    }

    @Override
    public final void onClick(View view) {
        String username = ForgetPwdActivity.getUsernameInput(activity).getText().toString().trim();
        if (InputValidator.isValidUsername(username)) {
            activity.showProgress(true);
            activity.submitUsername(username);
        } else {
            // Only this branch makes the error view visible; the valid path leaves its visibility
            // as it was.
            ForgetPwdActivity.getErrorMessage(activity).setText(
                    R.string.fetch_pwd_input_error);
            ForgetPwdActivity.getErrorMessage(activity).setVisibility(View.VISIBLE);
        }
    }
}
