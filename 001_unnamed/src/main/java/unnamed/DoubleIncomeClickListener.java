/*
 * Positive-button listener for the income tip dialog. It dismisses the dialog first, then opens
 * PocketActivity with the value 9, using the context captured when the dialog was built.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.elraria.nmarket.activity.PocketActivity;

final class DoubleIncomeClickListener implements DialogInterface.OnClickListener {
	DoubleIncomeClickListener(PocketHomeFragment owner, Context ctx) {
		this.owner = owner;
		context = ctx;
	}

	final PocketHomeFragment owner;
	private final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PocketActivity.start(context, 9);
	}
}
