package com.solrovia.android.moboplay.sns;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.ignore.IgnoreManager;
import com.solrovia.android.moboplay.more.AutoUpgradedSettingActivity;
import com.solrovia.android.moboplay.update.UpdateManager;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.setting.AutoUpgradeSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.MoboServer;

/** The moboplay updates: update all, patch sizes, pause/cancel all, ignore, auto-update settings. */
@RunWith(RobolectricTestRunner.class)
public class MoboUpdatesTest {
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    static void install(String packageName, String label, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "0." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The update screen as the update notification opens it: it checks the installed apps first. */
    static SoftUpgradedActivity openChecked() throws InterruptedException {
        SoftUpgradedActivity updates = open(SoftUpgradedActivity.class,
                new Intent().putExtra("checkItem", 1).putExtra("isFromOutSideDesktop", true));
        int asked = server.asked("/soft/update").size();
        waitFor(() -> server.asked("/soft/update").size() > asked);
        waitFor(() -> !UpdateManager.getInstance(updates).getUpdates().isEmpty());
        idle();
        return updates;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void updateAllWithPatchSizesThenPauseAndCancelAll() throws Exception {
        MoboTestSupport.freeSpace(500);
        install("com.example.game.cardduel", "Card Duel", 8);
        install("com.example.game.chessclub", "Chess Club", 6);
        install("com.example.game.blocktower", "Block Tower", 10);
        SoftUpgradedActivity updates = openChecked();
        ListView list = (ListView) updates.findViewById(R.id.app_list);
        waitFor(() -> updates.appAdapter.getCount() == 2);

        // the server's patch is smaller than the package: both sizes, the total struck through
        View row = row(list, list.getHeaderViewsCount());
        long size = 39007 * 1024L;
        String patch = StringUtil.formatSize(size / 4);
        assertEquals(updates.getString(R.string.soft_update_patch_size, StringUtil.formatSize(size), patch),
                text(row, R.id.app_size));
        assertEquals("0.8 → 1.0", text(row, R.id.app_version));
        Button all = (Button) updates.findViewById(R.id.button_update_all);
        assertTrue(all.getText().toString().startsWith(updates.getString(R.string.soft_update_all) + "("));
        assertTrue(updates.remainingBytes > 0);

        all.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, DownloadManager.getInstance().getTasks().size());
        assertEquals(updates.getString(R.string.soft_update_cancel), all.getText().toString());

        // with downloads running the button offers pause all and cancel all
        all.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.uograded_button_pauseall).performClick();
        for (Object task : DownloadManager.getInstance().getAllTasks()) {
            if (((DownloadTask) task).packageName.startsWith("com.example.game.c")) {
                assertEquals(DownloadTask.STATE_PAUSED, ((DownloadTask) task).state);
            }
        }
        assertFalse(choice.isShowing());
        DownloadManager.getInstance().resumeTask(DownloadManager.getInstance().getTask("com.example.game.cardduel"));
        updates.refreshSizeInfo();
        all.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uograded_button_cancelall).performClick();
        assertFalse(DownloadManager.getInstance().hasTask("com.example.game.cardduel"));
        assertFalse(DownloadManager.getInstance().hasTask("com.example.game.chessclub"));
    }

    @Test
    public void ignoredUpdatesLeaveTheListUntilTakenBackAndForeverIgnoresEveryVersion() throws Exception {
        install("com.example.app.musicbox", "Music Box", 11);
        install("com.example.app.photonotes", "Photo Notes", 9);
        install("com.example.game.farmstory", "Farm Story", 4);
        IgnoreManager.getInstance(RuntimeEnvironment.getApplication()).addIgnored("com.example.game.farmstory", 3, 1);
        SoftUpgradedActivity updates = openChecked();
        ListView list = (ListView) updates.findViewById(R.id.app_list);
        waitFor(() -> updates.appAdapter.getCount() == 2);

        // ignore this version of Music Box
        int at = -1;
        for (int i = 0; i < updates.appAdapter.getCount(); i++) {
            if ("Music Box".equals(((MyAppBean) updates.appAdapter.getItem(i)).appName)) {
                at = i;
            }
        }
        row(list, list.getHeaderViewsCount() + at).findViewById(R.id.app_ignore).performClick();
        idle();
        assertEquals(1, updates.appAdapter.getCount());
        Button ignored = (Button) updates.findViewById(R.id.right_btn);
        waitFor(ignored::isEnabled);
        assertEquals(updates.getString(R.string.soft_update_ignore_num_tip, 2), ignored.getText().toString());

        ignored.performClick();
        SoftUpgradedIgnoreActivity ignoreScreen = next(updates, SoftUpgradedIgnoreActivity.class);
        assertEquals(1, ignoreScreen.updateList.size());
        assertEquals(1, ignoreScreen.foreverList.size());
        ViewPager pager = (ViewPager) ignoreScreen.findViewById(R.id.viewflow);
        View thisVersion = (View) pager.getAdapter().instantiateItem(pager, 0);
        ListView ignoredList = (ListView) thisVersion.findViewById(R.id.scroll_tab_1);
        View ignoredRow = row(ignoredList, ignoredList.getHeaderViewsCount());
        assertEquals("Music Box", text(ignoredRow, R.id.app_name));
        ignoredRow.findViewById(R.id.app_unignore).performClick();
        idle();
        assertEquals(0, ignoreScreen.updateList.size());
        waitFor(() -> updates.appAdapter.getCount() == 2);
    }

    @Test
    public void autoUpdateSettingsKeepTheExcludedApps() throws Exception {
        install("com.example.app.musicbox", "Music Box", 11);
        install("com.example.app.photonotes", "Photo Notes", 9);
        AutoUpgradedSettingActivity settings = open(AutoUpgradedSettingActivity.class, new Intent());
        ListView list = (ListView) settings.findViewById(R.id.installedapp_listview);
        int first = list.getHeaderViewsCount();
        int apps = list.getAdapter().getCount() - first - list.getFooterViewsCount();
        Button all = (Button) settings.findViewById(R.id.update_all);
        assertEquals(settings.getString(R.string.setting_autoupgraded_allopen, apps), all.getText().toString());

        View musicBox = null;
        for (int i = first; i < first + apps; i++) {
            if ("Music Box".equals(text(row(list, i), R.id.title))) {
                musicBox = row(list, i);
            }
        }
        musicBox.performClick();
        assertTrue(((CheckBox) musicBox.findViewById(R.id.check)).isChecked());
        assertTrue(AutoUpgradeSettings.getInstance(settings).isExcluded("com.example.app.musicbox"));
        assertEquals(settings.getString(R.string.setting_autoupgraded_allopen, apps - 1), all.getText().toString());

        all.performClick();
        assertEquals(apps, AutoUpgradeSettings.getInstance(settings).getPackageCount());
        assertEquals(settings.getString(R.string.setting_autoupgraded_allclose), all.getText().toString());
        all.performClick();
        assertEquals(0, AutoUpgradeSettings.getInstance(settings).getPackageCount());

        // an app whose package name is a part of an excluded one's is not excluded with it
        install("com.example.app.music", "Music", 3);
        AutoUpgradeSettings.getInstance(settings).addPackage("com.example.app.musicbox");
        AutoUpgradedSettingActivity again = open(AutoUpgradedSettingActivity.class, new Intent());
        ListView listAgain = (ListView) again.findViewById(R.id.installedapp_listview);
        for (int i = first; i < listAgain.getAdapter().getCount() - listAgain.getFooterViewsCount(); i++) {
            View row = row(listAgain, i);
            assertEquals(text(row, R.id.title), "Music Box".equals(text(row, R.id.title)),
                    ((CheckBox) row.findViewById(R.id.check)).isChecked());
        }
    }
}
