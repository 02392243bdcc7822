/*
 * Handles a tap on a download row's pause/continue button, choosing the action by the integer tag
 * on that button. Tag 1 pauses the running download through the shared download host. Tag 2
 * rebuilds an apk descriptor from the stored record, queues it again as a continued download and
 * redraws the adapter. Other tags do nothing beyond disabling the button.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadType;

final class ContinueDownloadListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final UpdateItemHolder holder;
    private final DownloadRecord item;

    ContinueDownloadListener(DownloadManageAdapter owner, UpdateItemHolder holder, DownloadRecord item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    public final void onClick(View view) {
        // The button is made unclickable before the tag is read, and nothing in this method makes
        // it clickable again.
        this.holder.downloading.getPauseButton().setClickable(false);
        int tag = ((Integer) this.holder.downloading.getPauseButton().getTag()).intValue();
        if (tag == 1) {
            Download download = this.owner.records.downloadHost.getDownload(this.item.apkId);
            this.owner.records.downloadHost.pauseDownload(download);
        } else if (tag == 2) {
            Object wrapper;
            // A full download needs only the base fields. Any other patch type is rebuilt as a
            // patch download and also passes the record's fullSize next to totalBytes.
            if (this.item.patchType == DownloadPatchType.FULLDOWNLOAD.ordinal()) {
                wrapper = MarketStorage.createItem(this.item.apkId, this.item.packageId, this.item.signature, this.item.apkMd5, this.item.apkName, this.item.packageName, this.item.versionCode, this.item.versionName, this.item.downloadUrl, this.item.iconUrl, this.item.progress.totalBytes);
            } else {
                wrapper = MarketStorage.createItem(this.item.apkId, this.item.packageId, this.item.signature, this.item.apkMd5, this.item.apkName, this.item.packageName, this.item.versionCode, this.item.versionName, this.item.downloadUrl, this.item.iconUrl, this.item.progress.totalBytes, DownloadPatchType.PATCHDOWNLOAD.ordinal(), this.item.fullSize);
            }

            // CONTINUE passes the record's saved download tag and offset, instead of fixed values
            // such as the ones an update-all request uses.
            DownloadItem request = new DownloadItem(DownloadType.CONTINUE, this.item.downloadTag, this.item.downloadOffset, (ApkWrapper) wrapper);
            DownloadHost downloadHost = this.owner.records.downloadHost;
            Context context = this.owner.context;
            downloadHost.addDownload(request);
            this.owner.notifyDataSetChanged();
        }

    }
}
