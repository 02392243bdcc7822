package unnamed;

import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.UpdateAppInfo;

/**
 * Opens the detail screen for one update row, with the ids of the item bound at click creation.
 */
final class UpdateDetailClickListener implements View.OnClickListener {
    final UpdateListAdapter adapter;
    private final UpdateAppInfo appInfo;
    private final int position;

    UpdateDetailClickListener(UpdateListAdapter adapter, UpdateAppInfo appInfo, int position) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putInt("aid", appInfo.apkID);
        extras.putInt("pkgid", appInfo.packageID);
        // download_type carries the row's flat list position.
        extras.putInt("download_type", position);
        DetailActivity.launch(adapter.fragment.context, extras);
    }
}
