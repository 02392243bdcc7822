/*
 * Opens a ShowModeDialog for the fragment with its clarityListener, which onCreateView creates, so
 * a change comes back through the fragment's handler.
 */
package unnamed;

import android.view.View;

final class ClarityDialogClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	ClarityDialogClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		new ShowModeDialog(fragment,
				fragment.context)
				.setClarityListener(fragment.clarityListener).show();
	}
}
