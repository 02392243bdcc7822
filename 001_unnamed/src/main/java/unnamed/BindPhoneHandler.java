package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class BindPhoneHandler extends Handler {
	final BindPhoneFragment fragment;

	BindPhoneHandler(BindPhoneFragment paramBindPhoneFragment) {
		this.fragment = paramBindPhoneFragment;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		// Messages are ignored unless isAdded() is true and what is 1.
		if ((!this.fragment.isAdded()) || (paramMessage.what != 1)) {
			return;
		}
		DensityUtil.dismissWaitDialog(this.fragment.getChildFragmentManager());
		// Any status but 200 shows obj as the message; 200 finishes with RESULT_OK.
		if (paramMessage.arg1 != 200) {
			this.fragment.showMessage((String) paramMessage.obj);
			return;
		}
		Activity localActivity = this.fragment.getActivity();
		if (localActivity != null) {
			localActivity.setResult(Activity.RESULT_OK);
			localActivity.finish();
		}
	}
}
