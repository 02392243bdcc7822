/*
 * Receives the result of an installed-apps upload and, on a usable answer, checks the first
 * reported package against the device. Only when that package is installed does it fill in its
 * label and pass the whole list to CopycatCheckService. The service is stopped after every result,
 * whether or not anything was found.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.elraria.nmarket.service.CopycatCheckService;

import java.util.List;

public final class CopycatCheckListener implements InstalledAppsUploadCallback {
    final CopycatCheckService service;

    public CopycatCheckListener(CopycatCheckService service) {
        this.service = service;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(int code, List list) {
        // Only entry 0 is examined; it must be a CsvRecord or the cast throws. A non-200 code or
        // an empty list goes straight to stopSelf.
        if ((code == 200) && (list != null) && (!list.isEmpty())) {
            CsvRecord candidate = (CsvRecord) list.get(0);
            PackageInfo installed = PackageUtils.getInstalledPackageInfo(this.service.getApplicationContext(), candidate.name, 128);
            // If the first package is not installed, the list is dropped even when later entries
            // might be.
            if (installed != null) {
                candidate.label = this.service.getApplicationContext().getPackageManager().getApplicationLabel(installed.applicationInfo);
                CopycatCheckService.handleResults(this.service, list);
            }
        }
        // The scan is over whatever it found.
        this.service.stopSelf();
    }

    @Override
    public final void onProgress(long progress) {
    }
}
