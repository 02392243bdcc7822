/*
 * Edits the user's address record. loadData fetches a KeyValueHint from the server, and onLoaded
 * copies key, unit and hint into the name, address and qq fields. The save button's
 * SaveClickListener writes those fields back in the same mapping. The activity stored in onCreate
 * is the one that SaveResultTask toasts on and finishes.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elraria.nmarket.R;

public final class AddressEditFragment extends BaseFragment {
	Activity activity;
	EditText nameEdit;
	EditText addressEdit;
	EditText qqEdit;
	private Button saveButton;
	private View rootView;

	public static AddressEditFragment newInstance() {
		AddressEditFragment fragment = new AddressEditFragment();
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept and, on reuse, detached from its old parent before it is returned
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_address, null);
			nameEdit = (EditText) rootView.findViewById(R.id.et_name);
			addressEdit = (EditText) rootView.findViewById(R.id.et_address);
			qqEdit = (EditText) rootView.findViewById(R.id.et_qq);
			saveButton = (Button) rootView.findViewById(R.id.btn_save);
			saveButton.setOnClickListener(new SaveClickListener(this));
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected final Object loadData() {
		Object data = null;
		// Only a 200 status with non-null data marks the fragment loaded.
		MutablePair result = (MutablePair) new GetAddressRequest().request();
		if (((Integer) result.first).intValue() == 200
				&& result.second != null) {
			loaded = true;
			data = result.second;
		}
		return data;
	}

	@Override
	protected final void onLoaded(Object data) {
		KeyValueHint model = (KeyValueHint) data;
		// A null field shows as an empty box rather than as text.
		nameEdit.setText(((model.key == null) ? "" : model.key));
		addressEdit.setText(((model.unit == null) ? "" : model.unit));
		qqEdit.setText(((model.hint == null) ? "" : model.hint));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
