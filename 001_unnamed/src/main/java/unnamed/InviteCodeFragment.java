/*
 * Fetches invite codes through IvCodeApi, shows them on a button with a QR image of the first
 * code, and copies the button text to the clipboard on tap. loadData runs the request and onLoaded
 * fills the views. The root view is inflated once and reused, and it is detached from its old
 * parent whenever the view is recreated. A help button, and a check on first load, put a mask
 * layer over the activity's content frame. InviteMaskClickListener removes that mask and saves
 * whether it should appear again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;

import java.util.List;

public final class InviteCodeFragment extends BaseFragment implements View.OnClickListener{
	private View rootView;
	private List codes;
	private Button inviteCodeButton;
	private Button copyButton;
	private ImageView qrView;
	private TextView tipsText;
	private TextView scanHintText;
    private View buttonLayout;

	public static InviteCodeFragment newInstance() {
		return new InviteCodeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls reuse the kept view and must detach it first, because a view can have only
		// one parent.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.pocket_obtain_invite_code_layout, null);
			inviteCodeButton = (Button) rootView.findViewById(R.id.invite_code_btn);
			buttonLayout = rootView.findViewById(R.id.buttom_btn_layout);
			copyButton = (Button) rootView.findViewById(R.id.copy_code_btn);
			tipsText = (TextView) rootView
					.findViewById(R.id.invite_code_tips);
			qrView = (ImageView) rootView.findViewById(R.id.invite_qr);
			scanHintText = (TextView) rootView.findViewById(R.id.tv_scan_code);
			inviteCodeButton.setOnClickListener(this);
			copyButton.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected Object loadData() {

		IvCodeApi api = new IvCodeApi();
		MutablePair resp = (MutablePair) api.request();
		// On a 200 response the whole response is returned and loaded set; otherwise the base
		// class result is used.
		if (resp != null && ((Integer) resp.first).intValue() == 200) {
			loaded = true;
		} else {
			return super.loadData();
		}
		return resp;
	}


	@SuppressWarnings("unchecked")
	@Override
	protected void onLoaded(Object result) {

		// Expects the MutablePair from the 200 branch of loadData, whose second element is the
		// list of code strings.
		MutablePair resp = (MutablePair) result;
		codes = (List) resp.second;
		if (codes != null && codes.size() > 0) {
			// Several codes are joined one per line, so codes x, y and z give x, newline, y,
			// newline, z, and the tips switch to the unable message.
			if (codes.size() > 1) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < codes.size(); i++) {
					sb.append((String) codes.get(i));
					// This check leaves out the newline after the last code.
					if (i != codes.size() - 1) {
						sb.append("\n");
					}
				}
				inviteCodeButton.setText(sb);
				tipsText
						.setText(R.string.pocket_obtain_invite_code_unable_tips);
			} else {
				inviteCodeButton.setText((CharSequence) codes.get(0));
			}
			// The bottom buttons appear only when at least one code exists.
			buttonLayout.setVisibility(View.VISIBLE);


			Bitmap qrBitmap = null;
			// Only the first code is encoded; if encoding throws, the QR view keeps its current
			// image.
			try {
				qrBitmap = ShareHelper.encodeQrCode((String) codes.get(0));
			} catch (Exception e) {

				e.printStackTrace();
			}
			if (qrBitmap != null) {
				qrView.setImageBitmap(qrBitmap);
			}

			// The help button is found inside the bottom layout and is wired only on this
			// non-empty path.
			buttonLayout.findViewById(R.id.help).setOnClickListener(this);

			// The mask opens here unless the preference saved from the mask's checkbox says not to
			// show it.
			if (!PrefKeys.isNotShowPocketInviteMask.get()) {
				showInviteMask();
			}

		} else {
			// On a null or empty list the button shows the used-up text and the scan hint is
			// hidden; the QR image and bottom layout stay untouched.
			inviteCodeButton.setText(R.string.pocket_invite_code_useup);
			scanHintText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetLoaded();
	}

	@Override
	public int tryLoad() {
		return super.tryLoad();
	}

	@Override
	public boolean shouldLoad() {
		return super.shouldLoad();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Both buttons copy the full button text, which holds every code when there are several.
		if (vId == R.id.invite_code_btn || vId == R.id.copy_code_btn) {
			Toast.makeText(getActivity(), R.string.pocket_copy_code_toast, Toast.LENGTH_SHORT).show();
			// Uses android.text.ClipboardManager, whose setText takes the button's CharSequence
			// directly.
			ClipboardManager manager = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			manager.setText(inviteCodeButton.getText());
		} else if(vId == R.id.help) {
		    showInviteMask();
		}
	}
	
	private void showInviteMask() {
	    // Skipped while detached, because the container is looked up on the activity.
	    if(getActivity() != null) {
	        // The mask is added to the activity's content FrameLayout, so it is drawn above this
	        // fragment's own views.
	        FrameLayout container = (FrameLayout) getActivity().findViewById(R.id.content_framelayout);
	        View maskView = getActivity().getLayoutInflater().inflate(R.layout.pocket_invite_mask_layer, null);
	        CheckBox notRemindBox = (CheckBox) maskView.findViewById(R.id.not_remind_box);
	        // The listener keeps this container, mask and checkbox, so its tap removes exactly
	        // this mask and saves this checkbox's state.
	        maskView.findViewById(R.id.i_know_btn).setOnClickListener(new InviteMaskClickListener(this, container, maskView, notRemindBox));
	        container.addView(maskView);
	    }
	}
	
}
