/*
 * Checks in the background whether the download table holds a row for the package whose
 * version_code equals the requested one. On a match it marks the package INSTALLED in the database
 * and returns true; onPostExecute, on the UI thread, then asks the listener to move the state from
 * INSTALLED to SUCCESS. A null cursor, no rows or no matching version returns false and changes
 * nothing.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.provider.MarketProvider;

public final class InstalledPackageCheckTask extends AsyncTask<Object, Object, Boolean> {

    final InstallCheckParams params;

    public InstalledPackageCheckTask(InstallCheckParams params) {
        this.params = params;
    }

    /**
     * The byte argument is ignored, so this behaves like the single-argument constructor.
     */
    public InstalledPackageCheckTask(InstallCheckParams params, byte b) {
        this(params);
    }

    @Override
    protected final Boolean doInBackground(Object... ac) {
        Cursor cursor = this.params.resolver.query(MarketProvider.DOWNLOAD_URI, 
                null, "package_name = ? ", new String[]{
                    this.params.packageName
                },
                null);
        if ((cursor == null) || (cursor.getCount() <= 0)){
            if (cursor != null) cursor.close();
            return Boolean.valueOf(false);
        } 
        
        while (cursor.moveToNext()) {
            int cursorIndex = cursor.getColumnIndex("version_code");
            int versionCode = cursor.getInt(cursorIndex);
            if ((cursorIndex == -1) || (this.params.versionCode != versionCode)) continue;
            // The cursor is closed before the listener call on this path, as on both false paths.
            cursor.close();
            this.params.listener.setPackageStateInDatabase(DownloadState.INSTALLED, 
                    this.params.packageName);
            return Boolean.valueOf(true);        
        }
        
        cursor.close();
        return Boolean.valueOf(false);
    }

    @Override
    protected final void onPostExecute(Boolean b) {
        super.onPostExecute(b);
        if (b) this.params.listener.transitionPackageState(DownloadState.INSTALLED, 
                DownloadState.SUCCESS, 
                this.params.packageName);
    }
}
