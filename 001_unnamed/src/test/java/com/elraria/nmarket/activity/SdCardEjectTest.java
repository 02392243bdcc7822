package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.app;
import static com.elraria.nmarket.activity.DownloadTestSupport.freeSpace;
import static com.elraria.nmarket.activity.DownloadTestSupport.openRanking;
import static com.elraria.nmarket.activity.DownloadTestSupport.row;
import static com.elraria.nmarket.activity.DownloadTestSupport.settle;
import static com.elraria.nmarket.activity.DownloadTestSupport.status;
import static com.elraria.nmarket.activity.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;
import unnamed.ApkWrapper;
import unnamed.PrefKeys;

/**
 * While the main screen is started, ejecting the SD card pauses the downloads that
 * need it, and only those: with downloads kept in internal memory, nothing pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardEjectTest {

    @Before
    public void mountTheCard() throws Exception {
        MarketServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freeSpace(500, 500);
    }

    @After
    public void releaseDownloads() {
        DownloadActions.release();
    }

    @Test
    public void ejectingTheCardPausesTheDownloadsOnIt() throws Exception {
        MainActivity main = openRanking();
        DownloadLayoutView row = row(main, 0);
        AppBaseInfo app = app(row);
        File temp = app.extractApkWrapper().getTempFile();
        assertTrue(temp.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        DownloadActions.hold("/files/apk/" + app.apkID + ".apk", 1 << 20);
        row.performClick();
        waitFor(() -> temp.length() > (1 << 20) - 16384);


        eject();
        assertEquals(Download.DownloadState.PAUSED, status(app.apkID));
        long kept = temp.length();
        DownloadActions.release();
        settle();
        assertEquals(kept, temp.length());
    }

    @Test
    public void downloadsKeptInInternalMemoryGoOn() throws Exception {
        PrefKeys.downloadLocation.set(2);
        MainActivity main = openRanking();
        DownloadLayoutView row = row(main, 0);
        AppBaseInfo app = app(row);
        ApkWrapper internal = app.extractApkWrapper();
        internal.setLocation(2);
        File temp = internal.getTempFile();
        DownloadActions.hold("/files/apk/" + app.apkID + ".apk", 1 << 20);
        row.performClick();
        waitFor(() -> temp.length() > (1 << 20) - 16384);
        assertTrue(temp.getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));

        eject();
        assertEquals(Download.DownloadState.DOWNLOADING, status(app.apkID));
        DownloadActions.release();
        waitFor(() -> status(app.apkID) == Download.DownloadState.SUCCESS);
        assertEquals(Download.DownloadState.SUCCESS, status(app.apkID));
    }

    private static void eject() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        settle();
    }
}
