package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.DownloadActions;
import stubs.server.MarketServer;
import stubs.server.UserState;

import unnamed.BackupFragment;
import unnamed.RecoveryFragment;

/** Backing up the chosen apps to the cloud, listing, re-downloading and deleting backups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BackupRecoveryTest {

    @Test
    public void backsUpTheChosenAppsListsThemAndDeletesOneThenAll() throws Exception {
        MarketServer server = AccountTestSupport.servers();
        DownloadTestSupport.freeSpace(500, 500);
        UserState.User alice = AccountActions.addUser("alice", "secret1");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MoreTab.install("com.example.game.blocktower", "Block Tower", 8, false, new File(dir, "a.apk"), new byte[]{1});
        MoreTab.install("com.example.app.musicbox", "Music Box", 13, false, new File(dir, "b.apk"), new byte[]{1});
        MoreTab.install("com.example.user.clock", "Clock", 1, false, new File(dir, "c.apk"), new byte[]{1});
        MoreTab.scanPackages();
        MoreTab.logOn("alice", "secret1");

        ActivityController<BackupRecoveryActivity> controller = Robolectric.buildActivity(BackupRecoveryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackupRecoveryActivity.class)).setup();
        BackupRecoveryActivity screen = controller.get();
        View backupTab = MoreTab.fragment(screen, BackupFragment.class).getView();
        ListView apps = (ListView) backupTab.findViewById(R.id.pinnedlistview);
        MoreTab.waitFor(() -> UninstallTest.row(apps, "Clock") != null);
        // nothing chosen: nothing is sent
        backupTab.findViewById(R.id.tv_app_backup).performClick();
        assertEquals(screen.getString(R.string.backup_list_is_empty), ShadowToast.getTextOfLatestToast());
        for (String label : new String[]{"Block Tower", "Music Box"}) {
            UninstallTest.row(apps, label).findViewById(R.id.widget_checkbox).performClick();
        }
        backupTab.findViewById(R.id.tv_app_backup).performClick();
        MoreTab.waitFor(() -> alice.market.has("backups"));
        JSONArray kept = alice.market.getJSONArray("backups");
        assertEquals(2, kept.length());
        assertEquals("8.0", kept.getJSONObject(0).getString("versionName"));

        // the restore tab lists the backups when the screen comes back
        controller.pause().resume();
        MoreTab.clickText(screen.getWindow().getDecorView(), screen.getString(R.string.recovery_fragment_label));
        View restoreTab = MoreTab.fragment(screen, RecoveryFragment.class).getView();
        ListView backups = (ListView) restoreTab.findViewById(R.id.pinnedlistview);
        MoreTab.waitFor(() -> UninstallTest.row(backups, "Music Box") != null);
        assertNotNull(UninstallTest.row(backups, "Block Tower"));
        assertEquals(screen.getString(R.string.backuped) + " ( 2 )",
                ((TextView) restoreTab.findViewById(R.id.title)).getText().toString());
        // a backup downloads again
        View download = UninstallTest.row(backups, "Block Tower").findViewById(R.id.l_download);
        assertEquals(Download.DownloadState.UPDATE.ordinal(), download.getTag());
        download.performClick();
        MoreTab.waitFor(() -> DownloadActions.served.stream().anyMatch(f -> f.startsWith("/files/apk/1001.apk ")));
        assertTrue(DownloadActions.served.stream().anyMatch(f -> f.startsWith("/files/apk/1001.apk ")));

        UninstallTest.row(backups, "Music Box").findViewById(R.id.btn_delete).performClick();
        MoreTab.waitFor(() -> UninstallTest.row(backups, "Music Box") == null);
        assertEquals(screen.getString(R.string.backuped) + " ( 1 )",
                ((TextView) restoreTab.findViewById(R.id.title)).getText().toString());
        assertEquals(1, alice.market.getJSONArray("backups").length());

        restoreTab.findViewById(R.id.btn_all_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MoreTab.waitFor(() -> restoreTab.findViewById(R.id.no_backup).isShown());
        assertTrue(restoreTab.findViewById(R.id.no_backup).isShown());
        assertEquals(0, alice.market.getJSONArray("backups").length());
        assertTrue(server.asked.contains("clearBackupPackage"));

        // a closed screen's backup page no longer hears of package changes
        BackupFragment backupPage = MoreTab.fragment(screen, BackupFragment.class);
        controller.pause().stop().destroy();
        assertFalse(ElrariaMarketApp.getInstance().getPackagesManager().removeObserver(backupPage));
    }
}
