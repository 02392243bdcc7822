/*
 * Opens the detail screen for one download record. It puts the record's apk id, its package id and
 * the download type given at construction into a Bundle under "aid", "pkgid" and "download_type".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;

final class DetailClickListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final DownloadRecord item;
    private final int downloadType;

    DetailClickListener(DownloadManageAdapter owner, DownloadRecord item, int downloadType) {
        this.owner = owner;
        this.item = item;
        this.downloadType = downloadType;
    }

    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("aid", this.item.apkId);
        bundle.putInt("pkgid", this.item.packageId);
        bundle.putInt("download_type", this.downloadType);
        DetailActivity.start(this.owner.context, bundle);
    }
}
