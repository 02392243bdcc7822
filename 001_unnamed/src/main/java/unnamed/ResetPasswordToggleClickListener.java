/*
 * Show/hide toggle for the password field on ResetPasswordActivity. The clicked view's tag holds
 * the state: null means the text is masked, and any object means it is shown.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.teltenor.pay.activity.user.ResetPasswordActivity;
import com.elraria.nmarket.R;

public final class ResetPasswordToggleClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    public ResetPasswordToggleClickListener(ResetPasswordActivity resetPasswordActivity) {
        activity = resetPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        // First click: the tag is null, so a placeholder object is set, the pressed eye icon
        // appears and the text becomes readable. The next click clears the tag and restores the
        // masked text and the plain eye.
        if (view.getTag() == null) {
            view.setTag(new Object());
            ResetPasswordActivity.getShowPasswordButton(activity).setImageResource(R.drawable.eye_pressed);
            ResetPasswordActivity.getPasswordInput(activity).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            return;
        }
        view.setTag(null);
        ResetPasswordActivity.getShowPasswordButton(activity).setImageResource(R.drawable.eye);
        ResetPasswordActivity.getPasswordInput(activity).setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
