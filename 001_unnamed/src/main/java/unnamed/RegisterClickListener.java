package unnamed;

import android.view.View;

import com.teltenor.pay.activity.user.RegisterActivity;
import com.teltenor.pay.activity.user.SelectLoginUserActivity;

/**
 * Opens the registration screen.
 */
public final class RegisterClickListener implements View.OnClickListener {
    final SelectLoginUserActivity activity;

    public RegisterClickListener(SelectLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectLoginUserActivity.openActivity(activity, RegisterActivity.class, null);
    }
}
