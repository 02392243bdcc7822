package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class ModifyContactHandler extends Handler {
	final ModifyContactFragment fragment;

	ModifyContactHandler(ModifyContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Status 200 finishes with RESULT_OK if the activity still exists. Any other status shows
		// obj as the message.
		if (msg.what == 1) {
			Activity activity = this.fragment.getActivity();
			if (msg.arg1 == 200) {
				if (activity != null) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			} else {
				this.fragment.showMessage((String) msg.obj);
			}
		}
	}
}
