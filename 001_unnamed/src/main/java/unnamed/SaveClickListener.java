/*
 * Save button handler: it reads the trimmed text of the three fields into a KeyValueHint, name to
 * key, address to unit and qq to hint. It then posts SaveRequestTask to ServerThreadPool so the
 * request runs off the UI thread.
 */
package unnamed;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final AddressEditFragment fragment;

	SaveClickListener(AddressEditFragment accountaddressmodifyfragment) {
		super();
		fragment = accountaddressmodifyfragment;
	}

	@Override
	public final void onClick(View view) {
		String userName = fragment.nameEdit.getText().toString().trim();
		String location = fragment.addressEdit.getText().toString().trim();
		String phoneNumber = fragment.qqEdit.getText().toString().trim();
		KeyValueHint keyHint = new KeyValueHint();
		keyHint.key = userName;
		keyHint.unit = location;
		keyHint.hint = phoneNumber;
		ServerThreadPool.getInstance().post(
				new SaveRequestTask(fragment, keyHint));
	}
}
