/*
 * Asks for a mobile number to bind. A valid number shows a wait dialog and queues
 * BindPhoneRunnable. Its result returns through bindPhoneHandler as message 1, which dismisses the
 * dialog and then either shows the server text or finishes the activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;

public final class BindPhoneFragment extends CountdownFragment implements View.OnClickListener {
	private View rootView;
	protected Context context;
	private EditText phoneInput;
	private View confirmButton;
	/**
	 * Receives the message-1 result posted by BindPhoneRunnable from the pool thread.
	 */
	Handler bindPhoneHandler = new BindPhoneHandler(this);

	public static BindPhoneFragment newInstance() {
		return new BindPhoneFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. When reused, it is first removed from
		// its old parent, because a view can belong to only one parent at a time.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.telephony_binder, container, false);
			this.phoneInput = ((EditText) this.rootView.findViewById(R.id.edit_text));
			this.confirmButton = this.rootView.findViewById(R.id.confirm);
			this.confirmButton.setOnClickListener(this);
			bindMessageAndEdit((TextView)this.rootView.findViewById(R.id.error_message), this.phoneInput);
		} else {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
		return this.rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
	}

	@Override
	public final void onClick(View view) {
		// Any earlier error is hidden before the clicked view is checked.
		this.hideMessage();
		if (view == this.confirmButton) {
			String phoneNumber = this.phoneInput.getText().toString();
			// An invalid number shows an error and returns before the wait dialog or any network
			// work.
			if (!InputValidator.isMobileNumber(phoneNumber)) {
				showMessage(R.string.nduo_bind_input_phone_error);
				return;
			}
			DensityUtil.showWaitDialog(getChildFragmentManager());
			ServerThreadPool.getInstance().post(new BindPhoneRunnable(this, phoneNumber));
			return;
		}
	}
}
