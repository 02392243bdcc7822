package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elraria.nmarket.R;

/**
 * Handles what 1 from RegisterRunnable. arg1 is the result code, and obj is the error text or the
 * response.
 */
final class RegisterHandler extends Handler {
	final RegisterFragment fragment;

	RegisterHandler(RegisterFragment paramRegisterFragment) {
		this.fragment = paramRegisterFragment;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			DensityUtil.dismissWaitDialog(this.fragment.getChildFragmentManager());
			Activity localActivity = this.fragment.getActivity();
			// Nothing is shown once the activity is gone.
			if (localActivity != null) {
				if (paramMessage.arg1 == 0) {
					localActivity.setResult(Activity.RESULT_OK, localActivity.getIntent());
					localActivity.finish();
				} else if ((paramMessage.arg1 == -2003) || (paramMessage.arg1 == -2002)) {
					fragment.errorView.setText(R.string.repeat_account_error);
					fragment.errorView.setVisibility(View.VISIBLE);
					fragment.forgetPwdView.setVisibility(View.VISIBLE);
				} else {
					this.fragment.errorView.setText((String) paramMessage.obj);
					this.fragment.errorView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
