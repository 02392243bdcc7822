package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class ModifyContactHandler extends Handler {
	final ModifyContactFragment fragment;

	ModifyContactHandler(ModifyContactFragment paramPerfectInfoFragment) {
		this.fragment = paramPerfectInfoFragment;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		// Status 200 finishes with RESULT_OK if the activity still exists. Any other status shows
		// obj as the message.
		if (paramMessage.what == 1) {
			Activity localActivity = this.fragment.getActivity();
			if (paramMessage.arg1 == 200) {
				if (localActivity != null) {
					localActivity.setResult(Activity.RESULT_OK);
					localActivity.finish();
				}
			} else {
				this.fragment.showMessage((String) paramMessage.obj);
			}
		}
	}
}
