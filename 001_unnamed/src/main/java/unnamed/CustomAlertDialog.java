/*
 * Wraps AlertDialog with a public context constructor and adds no behaviour of its own.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public final class CustomAlertDialog extends AlertDialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}
}
