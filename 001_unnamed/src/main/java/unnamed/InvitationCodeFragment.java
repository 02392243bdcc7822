/*
 * Lets a user enter an eight-character invitation code and submit it to open a market; the code
 * can be typed, filled from a QR scan, or returned from a web page. Clicks go to
 * InvitationClickListener and QrCaptureClickListener, which read and write this fragment's
 * package-private fields. submitInviteCode posts a DataLoadRunnable on ServerThreadPool, and the
 * requesting flag blocks repeat submits until resetRequesting clears it. requestMarketInfo
 * performs the request, and onMarketInfoLoaded acts on its result. A market URL marks the session
 * verified, notifies the task manager, opens the market page and finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.PocketMarketInfo;

public final class InvitationCodeFragment extends BaseFragment {
	/**
	 * Set in onCreate; the listeners use this field to start activities and show toasts.
	 */
	Activity activity;
	EditText codeInput;
	ImageButton checkButton;
	Button okButton;
	private Button protocolButton;
	private ImageButton qrCaptureButton;
	private Button inviteCodeButton;
	private View rootView;
	/**
	 * Starts true, so the box begins checked and at first only the code length decides whether OK
	 * is enabled.
	 */
	boolean agreed = true;
	/**
	 * Set in submitInviteCode and cleared only through resetRequesting.
	 */
	boolean requesting = false;
	private final View.OnClickListener qrClickListener = new QrCaptureClickListener(this);

	private View.OnClickListener clickListener = new InvitationClickListener(this);

	public static InvitationCodeFragment newInstance() {
		return new InvitationCodeFragment();
	}

	/**
	 * Returns the payload only when the status is 200 and the payload is non-null; otherwise null.
	 */
	static Object requestMarketInfo(String code) {
		MutablePair pair = (MutablePair) new PocketMarketRequest().request(code);
		return (Integer) pair.first == 200 && pair.second != null
				? pair.second
				: null;
	}

	// The OK button is enabled only for an 8-character code with the agreement checked.
	void updateOkButtonState() {
		// Trimming drops surrounding spaces, so " 1234ABCD " counts as 8 characters.
		if (codeInput.getText().toString().trim().length() == 8
				&& agreed) {
			okButton.setEnabled(true);
			okButton.setTextColor(getResources().getColor(R.color.white));
			okButton.setBackgroundResource(R.drawable.btn_detail_download);
		} else {
			okButton.setEnabled(false);
			okButton.setTextColor(getResources().getColor(
					R.color.disable_text));
			okButton.setBackgroundResource(R.drawable.btn_disable);
		}
	}

	void onMarketInfoLoaded(Object result) {
		// The result can arrive after the fragment is detached; with no activity, nothing happens.
		if (getActivity() != null) {
			PocketMarketInfo info = (PocketMarketInfo) result;
			if (info != null && info.url != null) {
				UserProfile session = ElrariaMarketApp.getInstance()
						.getUpdateInfo();
				if (session != null) {
					// The profile may be absent; verification is recorded only when one is cached.
					session.verified = true;
				}
				ElrariaMarketApp.getInstance().getTaskManager().notifyInfo(info);
				PocketActivity.startMyMarketFromApplyFor(activity, info.url);
				getActivity().finish();
			} else {
				Toast.makeText(activity, getString(R.string.pocket_code_invalid),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void submitInviteCode(String code) {
		// A second tap while a request is in flight is ignored.
		if (!requesting) {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				Toast.makeText(activity, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			} else {
				// Set before posting, so a click that arrives while the task is still queued is
				// rejected.
				requesting = true;
				ServerThreadPool.getInstance().post(
						new DataLoadRunnable(this, code));
			}
		}
	}

	private void fillInviteCode(String code) {
		codeInput.setText(code);
		codeInput.requestFocus();
		// Places the cursor after the inserted code.
		codeInput.setSelection(code.length());
	}

	void resetRequesting() {
		requesting = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once; on recreation the kept view is removed from its previous parent before it is
		// returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_invitation_input, null);
			codeInput = (EditText) rootView.findViewById(R.id.et_code);
			checkButton = (ImageButton) rootView.findViewById(R.id.ib_check);
			okButton = (Button) rootView.findViewById(R.id.btn_ok);
			protocolButton = (Button) rootView.findViewById(R.id.btn_protocol);
			qrCaptureButton = (ImageButton) rootView
					.findViewById(R.id.btn_cpature_qrcode);
			inviteCodeButton = (Button) rootView
					.findViewById(R.id.btn_invite_code);
			checkButton.setOnClickListener(clickListener);
			okButton.setOnClickListener(clickListener);
			protocolButton.setOnClickListener(clickListener);
			qrCaptureButton.setOnClickListener(qrClickListener);
			inviteCodeButton.setOnClickListener(clickListener);
			codeInput.addTextChangedListener(new InvitationCodeTextWatcher(this));
		} else
			((ViewGroup) rootView.getParent()).removeView(rootView);

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 comes from the invite-code web page opened by InvitationClickListener; the scanner
		// branch is never reached for it.
		if (requestCode == 1001) {
			if (data != null && data.hasExtra("invite_code"))
				fillInviteCode(data.getStringExtra("invite_code"));
			return;
		}

		// Any non-null scan result ends handling here; a result with no text shows a failure toast
		// instead of filling the field.
		ScanResult result = QrScanner.parseResult(requestCode, resultCode, data);

		if (result != null) {
			String inviteCode = result.text;
			if (inviteCode != null) {
				fillInviteCode(inviteCode);
			} else {
				Toast.makeText(activity,
						R.string.pocket_scan_invite_fatal_toast,
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		Activity hostActivity = getActivity();
		switch (requestCode) {
			// Request code 1 expects a result_market extra holding a PocketMarketInfo, and only
			// RESULT_OK is handled.
			case 1 :
				if (hostActivity != null && resultCode == Activity.RESULT_OK) {
					PocketMarketInfo retInfo = (PocketMarketInfo) data
							.getSerializableExtra("result_market");

					if (retInfo.url != null) {
						ElrariaMarketApp.getInstance().getTaskManager()
								.notifyInfo(retInfo);
						PocketActivity
								.startMyMarketFromApplyFor(activity, retInfo.url);
						hostActivity.finish();
					} else {
						Toast.makeText(activity,
								getString(R.string.pocket_code_invalid),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because the listeners read this field rather than calling getActivity.
		activity = getActivity();

	}

}
