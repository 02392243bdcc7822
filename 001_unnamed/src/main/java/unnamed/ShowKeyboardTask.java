/*
 * Opens the soft keyboard on the dialog's input field.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {

	ShowKeyboardTask(final PasswordResetDialog passworddialog) {
		this.dialog = passworddialog;
	}

	/**
	 * Needs the dialog's context, which onActivityCreated sets, to be non-null by the time this
	 * posted task runs.
	 */
	@Override
	public final void run() {
		((InputMethodManager) this.dialog.context
				.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.dialog.inputField, 0);
	}

	final PasswordResetDialog dialog;
}
