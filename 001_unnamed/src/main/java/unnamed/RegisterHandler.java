/*
 * Handles message 1 from RegisterRunnable and first dismisses the wait dialog. If the activity is
 * present, arg1 0 finishes it with RESULT_OK and its intent. -2002 or -2003 shows the
 * repeat-account text plus the forgot-password link. Any other code shows obj as the error text.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elraria.nmarket.R;

final class RegisterHandler extends Handler {
	final RegisterFragment fragment;

	RegisterHandler(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			DensityUtil.dismissWaitDialog(this.fragment.getChildFragmentManager());
			Activity activity = this.fragment.getActivity();
			if (activity != null) {
				if (msg.arg1 == 0) {
					activity.setResult(Activity.RESULT_OK, activity.getIntent());
					activity.finish();
				} else if ((msg.arg1 == -2003) || (msg.arg1 == -2002)) {
					fragment.errorView.setText(R.string.repeat_account_error);
					fragment.errorView.setVisibility(View.VISIBLE);
					fragment.forgetPwdView.setVisibility(View.VISIBLE);
				} else {
					this.fragment.errorView.setText((String) msg.obj);
					this.fragment.errorView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
