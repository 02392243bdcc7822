/*
 * Positive-button listener for the share dialog. It dismisses the dialog and then opens the user's
 * market page. The fragment's marketInfo is read at click time, so a reload after the dialog
 * opened is seen, and a fixed site address is used when no market info is loaded.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.elraria.nmarket.activity.PocketActivity;

final class ShareMarketClickListener implements DialogInterface.OnClickListener {
	ShareMarketClickListener(PocketHomeFragment owner, Context ctx) {
		this.owner = owner;
		context = ctx;
	}

	final PocketHomeFragment owner;
	private final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PocketActivity
				.startMyMarket(
						context,
						owner.marketInfo == null
								? "http://www.market.example/"
								: owner.marketInfo.url);
	}
}
