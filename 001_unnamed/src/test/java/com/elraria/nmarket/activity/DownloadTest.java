package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.app;
import static com.elraria.nmarket.activity.DownloadTestSupport.freeSpace;
import static com.elraria.nmarket.activity.DownloadTestSupport.label;
import static com.elraria.nmarket.activity.DownloadTestSupport.md5;
import static com.elraria.nmarket.activity.DownloadTestSupport.notification;
import static com.elraria.nmarket.activity.DownloadTestSupport.notificationText;
import static com.elraria.nmarket.activity.DownloadTestSupport.openRanking;
import static com.elraria.nmarket.activity.DownloadTestSupport.row;
import static com.elraria.nmarket.activity.DownloadTestSupport.settle;
import static com.elraria.nmarket.activity.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;

/** The download button fetches the APK, pauses, resumes with Range and checks it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void startServer() throws Exception {
        MarketServer.start();
        DownloadActions.served.clear();
    }

    @Test
    public void downloadShowsProgressPausesResumesWithRangeAndEndsWithTheCheckedApk() throws Exception {
        freeSpace(500, 0);
        MainActivity main = openRanking();
        DownloadLayoutView row = row(main, 0);
        AppBaseInfo app = app(row);
        String path = "/files/apk/" + app.apkID + ".apk";
        File temp = app.extractApkWrapper().getTempFile();
        DownloadActions.hold(path, 1 << 20);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.add_download_success), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.downloading2), label(row));
        waitFor(() -> temp.length() > (1 << 20) - 16384);
        Notification progress = notification(app.apkID);
        assertEquals(app.apkName, notificationText(progress, R.id.app_name));
        // a second later the next part arrives, and the row and the notification show how far it is
        Thread.sleep(1100);
        DownloadActions.hold(path, 2 << 20);
        ProgressBar bar = (ProgressBar) row.findViewById(R.id.download_progressbar);
        waitFor(() -> bar.getProgress() > 0);
        int percent = (int) ((1L << 20) * 100 / app.apkSize);
        assertTrue(bar.getProgress() >= percent && bar.getProgress() <= 2 * percent);
        assertTrue(notificationText(notification(app.apkID), R.id.downloading_percentage).endsWith("%"));

        row.performClick();
        assertEquals(main.getString(R.string.continue_download), label(row));
        DownloadActions.release();
        // the stopped download reads no further than the part it was reading
        waitFor(() -> temp.length() > (2 << 20) - 16384);
        Thread.sleep(300);
        long kept = temp.length();
        assertTrue(kept > 0 && kept < app.apkSize);

        row.performClick();
        waitFor(() -> main.getString(R.string.install).equals(label(row)));
        assertEquals(main.getString(R.string.install), label(row));
        assertEquals(Arrays.asList(path + " bytes=0-", path + " bytes=" + kept + "-"), DownloadActions.served);
        File apk = app.extractApkWrapper().getTargetFile();
        assertFalse(temp.exists());
        assertEquals(app.apkSize, apk.length());
        assertEquals(app.serverMd5, md5(apk));
        // the notification now offers to install it
        Intent install = shadowOf(notification(app.apkID).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void aDamagedFileFailsTheMd5CheckAndTooLittleSpaceIsRefused() throws Exception {
        freeSpace(500, 0);
        MainActivity main = openRanking();
        DownloadLayoutView row = row(main, 0);
        AppBaseInfo app = app(row);
        File temp = app.extractApkWrapper().getTempFile();
        DownloadActions.hold("/files/apk/" + app.apkID + ".apk", 1 << 20);
        row.performClick();
        waitFor(() -> temp.length() > (1 << 20) - 16384);
        row.performClick();
        DownloadActions.release();
        Thread.sleep(300);
        // what was kept is damaged, so the whole file doesn't match the list's fileMd5
        try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
            file.write(new byte[512]);
        }
        row.performClick();
        waitFor(() -> main.getString(R.string.download).equals(label(row)));
        assertEquals(main.getString(R.string.download), label(row));
        assertFalse(app.extractApkWrapper().getTargetFile().exists());

        // the download needs its size and 16 MB more
        DownloadLayoutView other = row(main, 1);
        long needed = app(other).apkSize + (16 << 20);
        freeSpace((int) (needed >> 20) - 1, 0);
        other.performClick();
        assertEquals(main.getString(R.string.storage_space_not_enough), ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(DownloadActions.served.stream().noneMatch(s -> s.startsWith("/files/apk/" + app(other).apkID)));
        freeSpace((int) (needed >> 20) + 1, 0);
        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.add_download_success), ShadowToast.getTextOfLatestToast());
    }
}
