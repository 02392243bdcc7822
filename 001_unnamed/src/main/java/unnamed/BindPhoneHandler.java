/*
 * Handles the bind result from BindPhoneRunnable. Status 200 closes the activity with RESULT_OK;
 * any other status shows obj as a String message.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class BindPhoneHandler extends Handler {
	final BindPhoneFragment fragment;

	BindPhoneHandler(BindPhoneFragment bindPhoneFragment) {
		this.fragment = bindPhoneFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages are ignored unless isAdded() is true and what is 1.
		if ((!this.fragment.isAdded()) || (msg.what != 1)) {
			return;
		}
		// The wait dialog is dismissed for both success and failure, before arg1 is checked.
		DensityUtil.dismissWaitDialog(this.fragment.getChildFragmentManager());
		if (msg.arg1 != 200) {
			this.fragment.showMessage((String) msg.obj);
			return;
		}
		Activity activity = this.fragment.getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
