/*
 * Collects an activation captcha for a phone number and submits it off the main thread.
 * ActivationRunnable reads captchaInput and posts its result as message 11 to the inherited
 * handler. onTaskResult acts on 11 by closing the host activity with RESULT_OK and showing a
 * success toast.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;

@SuppressLint("ValidFragment")
public final class ActivationFragment extends BaseActivationFragment
		implements View.OnClickListener {
	EditText captchaInput;
	public ActivationFragment() {
	}

	public ActivationFragment(String phone) {
		// The first argument passed up with the phone is the fixed type "mobile".
		super("mobile", phone);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		this.captchaInput = ((EditText) this.rootView.findViewById(R.id.captcha));
		bindMessageAndEdit((TextView)this.rootView.findViewById(R.id.error_message), this.captchaInput);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.telephony_activition;
	}

	@Override
	protected final void onTaskResult(int what, Object result) {
		switch(what){
		case 11:
			String successText = getString(R.string.nduo_active_success);
			Activity hostActivity = getActivity();
	        if (hostActivity != null) {
	            hideLoading();
	            hostActivity.setResult(Activity.RESULT_OK);
	            hostActivity.finish();
	        }
			// The toast uses the context field rather than hostActivity, so it is shown even when
			// getActivity() returned null.
			Toast.makeText(this.context, successText, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final int startTask() {
		// An empty captcha shows an error and returns -1 without queuing any work. Otherwise 1 is
		// returned once the runnable is posted.
		if (this.captchaInput.length() <= 0) {
			showMessage(R.string.fetch_pwd_error_input_captcha);
			return -1;
		}
		ServerThreadPool.getInstance().post(new ActivationRunnable(this));
		return 1;
	}
}
