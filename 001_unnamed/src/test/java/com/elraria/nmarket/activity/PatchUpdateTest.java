package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.freeSpace;
import static com.elraria.nmarket.activity.DownloadTestSupport.install;
import static com.elraria.nmarket.activity.DownloadTestSupport.listRow;
import static com.elraria.nmarket.activity.DownloadTestSupport.md5;
import static com.elraria.nmarket.activity.DownloadTestSupport.openUpdateList;
import static com.elraria.nmarket.activity.DownloadTestSupport.updateNotification;
import static com.elraria.nmarket.activity.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;
import unnamed.PrefKeys;

/**
 * An installed APK that the market has a patch for is updated by downloading the
 * patch and applying it to the installed file (SmartUpdateEngine's native library stands in as
 * stubs.device.ShadowSmartUpdateEngine, named in robolectric.properties); the result is the
 * market's new APK, installed.
 */
@RunWith(RobolectricTestRunner.class)
public class PatchUpdateTest {

    @Test
    public void aSmartUpdateDownloadsThePatchAndAppliesItToTheInstalledApk() throws Exception {
        MarketServer.start();
        DownloadActions.served.clear();
        freeSpace(500, 0);
        PrefKeys.appAutoInstall.set(false);
        // version 0.9 of Block Tower, as the market built it
        File installed = new File(RuntimeEnvironment.getApplication().getDir("installed", 0), "blocktower.apk");
        Files.write(installed.toPath(), DownloadActions.apk("com.example.game.blocktower", 9, "0.9", "Block Tower", 3964));
        install("com.example.game.blocktower", "Block Tower", 9, "0.9", installed, "Bluefin Studio");

        ListView list = openUpdateList(updateNotification());
        // the check sends the installed APK's MD5 once it has worked it out; the answer to that
        // carries the patch
        waitFor(() -> !TextUtils.isEmpty(DownloadLayoutView.getAppInfo(update(list)).patchUrl));
        DownloadLayoutView update = update(list);
        AppBaseInfo app = DownloadLayoutView.getAppInfo(update);
        assertEquals(MarketServer.HOST + "/files/apk/1001-9.patch", app.patchUrl);
        assertTrue(app.patchSize > 0 && app.patchSize < app.apkSize / 10);
        assertEquals(list.getContext().getString(R.string.smart_update),
                ((TextView) update.findViewById(R.id.text_state)).getText().toString());

        update.performClick();
        File apk = app.extractApkWrapper().getTargetFile();
        waitFor(() -> apk.exists());
        // only the patch came over the network; the new APK is the market's, byte for byte
        assertEquals(1, DownloadActions.served.size());
        assertTrue(DownloadActions.served.get(0).startsWith("/files/apk/1001-9.patch "));
        assertEquals(app.serverMd5, md5(apk));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getPath(), installer.getData().getPath());
    }

    @Test
    public void aPatchThatCannotBeAppliedSaysTheSmartUpdateFailed() throws Exception {
        MarketServer.start();
        freeSpace(500, 0);
        PrefKeys.appAutoInstall.set(false);
        File installed = new File(RuntimeEnvironment.getApplication().getDir("installed", 0), "blocktower.apk");
        Files.write(installed.toPath(), DownloadActions.apk("com.example.game.blocktower", 9, "0.9", "Block Tower", 3964));
        install("com.example.game.blocktower", "Block Tower", 9, "0.9", installed, "Bluefin Studio");
        ListView list = openUpdateList(updateNotification());
        waitFor(() -> !TextUtils.isEmpty(DownloadLayoutView.getAppInfo(update(list)).patchUrl));

        // the installed APK the patch applies to is gone by the time the patch has come
        assertTrue(installed.delete());
        update(list).performClick();
        waitFor(() -> list.getContext().getString(R.string.smart_update_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(list.getContext().getString(R.string.smart_update_failed), ShadowToast.getTextOfLatestToast());
    }

    private static DownloadLayoutView update(ListView list) {
        return (DownloadLayoutView) listRow(list, R.id.tv_appname, "Block Tower").findViewById(R.id.l_download);
    }
}
