package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.app;
import static com.elraria.nmarket.activity.DownloadTestSupport.freeSpace;
import static com.elraria.nmarket.activity.DownloadTestSupport.notification;
import static com.elraria.nmarket.activity.DownloadTestSupport.openRanking;
import static com.elraria.nmarket.activity.DownloadTestSupport.row;
import static com.elraria.nmarket.activity.DownloadTestSupport.settle;
import static com.elraria.nmarket.activity.DownloadTestSupport.status;
import static com.elraria.nmarket.activity.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elraria.nmarket.R;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;
import unnamed.PrefKeys;

/**
 * When the device moves to mobile data, the running downloads pause and
 * NetworkChangeTipsActivity asks; "Continue" resumes them. With downloads on Wi-Fi only, a download
 * on mobile data stops with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @Before
    public void startServer() throws Exception {
        MarketServer.start();
        DownloadActions.served.clear();
        freeSpace(500, 0);
    }

    @After
    public void releaseDownloads() {
        DownloadActions.release();
    }

    @Test
    public void onMobileDataTheDownloadsPauseAndContinueFromTheTips() throws Exception {
        MainActivity main = openRanking();
        DownloadLayoutView row = row(main, 0);
        AppBaseInfo app = app(row);
        File temp = app.extractApkWrapper().getTempFile();
        String path = "/files/apk/" + app.apkID + ".apk";
        DownloadActions.hold(path, 1 << 20);
        row.performClick();
        waitFor(() -> temp.length() > (1 << 20) - 16384);

        switchTo(ConnectivityManager.TYPE_MOBILE);
        assertEquals(Download.DownloadState.PAUSED, status(app.apkID));
        Intent tips = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NetworkChangeTipsActivity.class.getName(), tips.getComponent().getClassName());
        DownloadActions.release();
        settle();
        long kept = temp.length();

        NetworkChangeTipsActivity screen = Robolectric.buildActivity(NetworkChangeTipsActivity.class, tips).setup().get();
        screen.findViewById(R.id.btn_continue).performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> status(app.apkID) == Download.DownloadState.SUCCESS);
        assertEquals(Download.DownloadState.SUCCESS, status(app.apkID));
        assertTrue(DownloadActions.served.toString(), DownloadActions.served.contains(path + " bytes=" + kept + "-"));
    }

    @Test
    public void withDownloadsOnWifiOnlyADownloadOnMobileDataStopsWithItsMessage() throws Exception {
        PrefKeys.downloadOnlyWifi.set(true);
        MainActivity main = openRanking();
        switchTo(ConnectivityManager.TYPE_MOBILE);
        DownloadLayoutView row = row(main, 0);
        AppBaseInfo app = app(row);
        row.performClick();
        String lost = main.getString(R.string.error_message_while_network_is_interrupted, app.apkName);
        waitFor(() -> lost.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(lost, ShadowToast.getTextOfLatestToast());
        assertEquals(Download.DownloadState.PAUSED, status(app.apkID));
        assertEquals(main.getString(R.string.error_while_downloading_update_bar, app.apkName),
                notification(app.apkID).extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertFalse(DownloadActions.served.stream().anyMatch(s -> s.startsWith("/files/apk/" + app.apkID)));

    }

    /** The device is now connected through the given network, and says so. */
    static void switchTo(int type) throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }
}
