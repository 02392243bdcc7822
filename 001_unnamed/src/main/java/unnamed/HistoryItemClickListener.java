/*
 * Opens DetailActivity for one history entry, passing its apk and package ids with is_from_history
 * set. It then reports the tap to StatisticsManager with the entry's version data and its list
 * index.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.AppBaseInfo;

/**
 * Click listener for {@link HistoryAdapter}
 */
final class HistoryItemClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;

    HistoryItemClickListener(HistoryAdapter adapter, AppBaseInfo item, int index) {
        this.adapter = adapter;
        this.info = item;
        // The index is the item index, 2p or 2p+1 for row p, not the row position.
        this.id = index;
    }

    private final AppBaseInfo info;
    private final int id;

    @Override
    public final void onClick(View v) {
        AppBaseInfo histInfo = this.info;
        Bundle bundle = new Bundle();
        bundle.putInt("aid", histInfo.apkID);
        bundle.putInt("pkgid", histInfo.packageID);
        bundle.putBoolean("is_from_history", true);
        // Uses the context HistoryFragment stored in onCreate.
        DetailActivity.start(this.adapter.fragment.context, bundle);
        StatisticsManager.reportPackageUsage(histInfo.versionCode, histInfo.packageID, this.id, histInfo.apkID, histInfo.packageName, histInfo.versionName);
    }
}
