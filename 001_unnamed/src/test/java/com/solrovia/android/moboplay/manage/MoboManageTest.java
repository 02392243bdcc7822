package com.solrovia.android.moboplay.manage;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.manage.download.DownLoadManageActivity;
import com.solrovia.android.moboplay.receiver.PackageChangeReceiver;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.DownloadActions;
import stubs.server.MoboServer;

/** The moboplay installed apps (sort, uninstall, the reason survey) and the downloads list. */
@RunWith(RobolectricTestRunner.class)
public class MoboManageTest {
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    /** A user app the phone has: its apk of sizeKb, installed at the time. */
    static void install(String packageName, String label, int sizeKb, long installed) throws Exception {
        File apk = File.createTempFile(label, ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(sizeKb * 1024L);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.firstInstallTime = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The names the list shows, the market's own entry left out. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.app_name)).getText().toString());
        }
        names.remove("Elraria Market");
        return names;
    }

    static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) row(list, i).findViewById(R.id.app_name)).getText().toString())) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void installedAppsSortUninstallAndTheReasonSurvey() throws Exception {
        install("com.example.app.zeta", "Zeta Notes", 300, 3000L);
        install("com.example.app.alpha", "Alpha Maps", 100, 2000L);
        install("com.example.app.mid", "Mid Player", 900, 1000L);
        SoftInstalledActivity installed = open(SoftInstalledActivity.class, new Intent());
        waitFor(() -> installed.findViewById(R.id.installed_list) != null);
        ListView list = (ListView) installed.findViewById(R.id.installed_list);
        assertEquals(List.of("Alpha Maps", "Mid Player", "Zeta Notes"), names(list));

        // the sort menu: by size, then by install time
        installed.findViewById(R.id.right_btn).performClick();
        idle();
        installed.findViewById(R.id.sort_by_size).performClick();
        idle();
        assertEquals(List.of("Mid Player", "Zeta Notes", "Alpha Maps"), names(list));
        installed.findViewById(R.id.sort_by_time).performClick();
        idle();
        assertEquals(List.of("Zeta Notes", "Alpha Maps", "Mid Player"), names(list));

        // choose one and uninstall it: the system's uninstall screen is asked for
        Button uninstall = (Button) installed.findViewById(R.id.uninstall_selected);
        assertFalse(uninstall.isEnabled());
        View zeta = rowNamed(list, "Zeta Notes");
        ((CheckBox) zeta.findViewById(R.id.app_check)).performClick();
        assertTrue(uninstall.isEnabled());
        uninstall.performClick();
        waitFor(() -> shadowOf(installed).peekNextStartedActivity() != null);
        Intent delete = shadowOf(installed).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.app.zeta", delete.getDataString());

        // the system removes it and tells the program
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.app.zeta");
        new PackageChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app.zeta")));
        idle();
        assertEquals(List.of("Alpha Maps", "Mid Player"), names(list));
        assertFalse(uninstall.isEnabled());
        View notice = installed.findViewById(R.id.comment_uninstall_soft_notice_view);
        assertEquals(View.VISIBLE, notice.getVisibility());

        // the survey: a reason must be chosen; the chosen ones go to the server as bits
        installed.findViewById(R.id.comment_uninstall_soft_notice).performClick();
        AlertDialog survey = (AlertDialog) ShadowDialog.getLatestDialog();
        survey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(installed.getString(R.string.uninstalled_comment_choose), ShadowToast.getTextOfLatestToast());
        ListView reasons = MoboTestSupport.listIn(survey.getWindow().getDecorView());
        reasons.performItemClick(null, 0, 0);
        reasons.performItemClick(null, 2, 2);
        survey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.asked.contains("/uninstall/reason?pkg=com.example.app.zeta&reasons=5"));
        assertFalse(survey.isShowing());
    }

    @Test
    public void downloadsListTakesApkLinksAndDownloadsThemWhole() throws Exception {
        MoboTestSupport.freeSpace(500);
        DownloadManager manager = DownloadManager.getInstance();
        DownLoadManageActivity downloads = null;
        // two links, the first sent again
        for (String name : List.of("1003", "1001", "1003")) {
            downloads = open(DownLoadManageActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(
                    Uri.parse("http://www.appstore.example/files/apk/" + name + ".apk"), "application/vnd.android.package-archive"));
            waitFor(() -> manager.hasTask(name));
        }
        waitFor(() -> manager.getTask("1003").isCompleted() && manager.getTask("1001").isCompleted());
        ListView list = (ListView) downloads.findViewById(R.id.download_manage_listview);
        assertEquals(List.of("1003", "1001"), names(list));

        // each apk arrived whole: the file and the task's bytes are what the server serves
        for (String name : List.of("1003", "1001")) {
            DownloadTask task = manager.getTask(name);
            byte[] served;
            try (InputStream in = new URL(task.url).openStream()) {
                served = in.readAllBytes();
            }
            assertArrayEquals(served, Files.readAllBytes(task.getFile().toPath()));
            assertEquals(served.length, task.size);
            assertEquals(served.length, task.downloadedSize);
        }

        // a row pauses a running task and deletes it
        DownloadActions.hold("/files/apk/1011.apk", 20000);
        try {
            downloads = open(DownLoadManageActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(
                    Uri.parse("http://www.appstore.example/files/apk/1011.apk"), "application/vnd.android.package-archive"));
            ListView running = (ListView) downloads.findViewById(R.id.download_manage_listview);
            waitFor(() -> manager.hasTask("1011") && manager.getTask("1011").state == DownloadTask.STATE_DOWNLOADING
                    && names(running).contains("1011"));
            View taskRow = rowNamed(running, "1011");
            taskRow.findViewById(R.id.app_button).performClick();
            assertEquals(DownloadTask.STATE_PAUSED, manager.getTask("1011").state);
            taskRow.findViewById(R.id.action_delete).performClick();
            idle();
            assertFalse(manager.hasTask("1011"));
        } finally {
            DownloadActions.release();
        }
    }
}
