/*
 * Row click handler: it logs analytics when Flurry is enabled, opens DetailActivity for the
 * favorite and reports the usage.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.Favorite;

final class FavoriteItemClickListener implements View.OnClickListener {
	final FavoriteListAdapterCallback adapter;
	private final Favorite favorite;
	private final int position;

	FavoriteItemClickListener(
			FavoriteListAdapterCallback favoritelistadaptercallback,
			Favorite favorite1, int i) {
		super();
		adapter = favoritelistadaptercallback;
		favorite = favorite1;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// The event is logged and debug-printed only when the flag is on; navigation happens
		// either way.
		if (FlurryEvents.flurryEnabled) {
			FlurryEvents
					.logEvent("Application_Detail_Event", FlurryEvents
							.appParams(favorite, Integer.valueOf(position),
									"AccountCollectFragment"));
			VolleyLog.logDebug("Flurry in %s",
					new Object[] { "Application_Detail_Event" });
		}
		Intent intent = new Intent(adapter.fragment.context,
				DetailActivity.class);
		// DetailActivity receives the package and apk ids as "pkgid" and "aid".
		intent.putExtra("pkgid", favorite.packageID);
		intent.putExtra("aid", favorite.apkID);
		// "download_type" is given the row position.
		intent.putExtra("download_type", position);
		adapter.fragment.context.startActivity(intent);
		// startActivity only queues the launch, so the report is sent without waiting for the
		// detail screen.
		StatisticsManager.reportPackageUsage(favorite.versionCode,
				favorite.packageID, position, favorite.apkID,
				favorite.packageName, favorite.versionName);
	}
}
