package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;

final class ClearBackupsConfirmListener implements DialogInterface.OnClickListener {
    final BackupClickListener parent;

    ClearBackupsConfirmListener(BackupClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts the clear-all request; the byte argument only selects the package-visible
        // constructor.
        new DeleteBackupTask(parent.activity, "clearBackupPackage", (byte) 0).execute(new LocalAppInfo[0]);
    }
}
