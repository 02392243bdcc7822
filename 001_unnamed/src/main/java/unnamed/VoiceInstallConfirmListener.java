package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.entity.AppBaseInfo;

final class VoiceInstallConfirmListener implements DialogInterface.OnClickListener {
    final VoiceCommandManager helper;

    VoiceInstallConfirmListener(final VoiceCommandManager helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppBaseInfo appBaseInfo = helper.voiceApkInfo;
        // Does nothing until the fetch task has stored the voice package info.
        if (appBaseInfo != null) {
            String apkPath = PackageUtils.getDownloadedApkPath(appBaseInfo.packageName, appBaseInfo.apkID);
            // Installs only when the downloaded file for this package and apk ID passes the
            // validity check.
            if (PackageUtils.isValidApk(apkPath)) {
                PackageUtils.installApk(helper.activity, PackageUtils.getDownloadedApkPath(appBaseInfo.packageName, appBaseInfo.apkID));
            }
        }
    }
}
