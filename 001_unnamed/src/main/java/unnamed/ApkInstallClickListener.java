/*
 * Starts installing one scanned APK when its install area is tapped, passing the owning fragment's
 * handler and the record's package name, file path, label, checksum and size, with the package
 * name's hash code as the id.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.ApkFileScanAsyncTask;

final class ApkInstallClickListener
    implements android.view.View.OnClickListener
{

    final ApkListAdapter adapter;
    private final ApkFileScanAsyncTask.LocalFileInfo fileInfo;

    ApkInstallClickListener(ApkListAdapter adapter, ApkFileScanAsyncTask.LocalFileInfo localfileinfo)
    {
        this.adapter = adapter;
        fileInfo = localfileinfo;
    }

    @Override
    public final void onClick(View view)
    {
        ShareHelper.installApkWithCheck(adapter.owner.getHandler(), ElrariaMarketApp.getInstance(), fileInfo.packageName, fileInfo.filePath, fileInfo.label, fileInfo.packageName.hashCode(), fileInfo.checksum, fileInfo.fileSize);
    }
}
