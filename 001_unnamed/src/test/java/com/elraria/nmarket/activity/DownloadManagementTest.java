package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.app;
import static com.elraria.nmarket.activity.DownloadTestSupport.freeSpace;
import static com.elraria.nmarket.activity.DownloadTestSupport.notification;
import static com.elraria.nmarket.activity.DownloadTestSupport.openRanking;
import static com.elraria.nmarket.activity.DownloadTestSupport.row;
import static com.elraria.nmarket.activity.DownloadTestSupport.settle;
import static com.elraria.nmarket.activity.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;

/**
 * The download management screen, opened from the download's notification: pause,
 * continue and cancel a download, pause all and resume all, delete a finished one.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagementTest {
    ListView list;

    @Before
    public void startServer() throws Exception {
        MarketServer.start();
        freeSpace(500, 0);
    }

    @After
    public void releaseDownloads() {
        DownloadActions.release();
    }

    /** Native graphics, as the start command draws: the rows' texts are measured. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadsArePausedContinuedCancelledAllPausedAndResumedAndDeleted() throws Exception {
        MainActivity main = openRanking();
        AppBaseInfo a = app(row(main, 0));
        AppBaseInfo b = app(row(main, 1));
        File tempA = a.extractApkWrapper().getTempFile();
        File tempB = b.extractApkWrapper().getTempFile();
        DownloadActions.hold("/files/apk/" + a.apkID + ".apk", 1 << 20);
        DownloadActions.hold("/files/apk/" + b.apkID + ".apk", 1 << 20);
        row(main, 0).performClick();
        row(main, 1).performClick();
        waitFor(() -> tempA.length() > 1000000 && tempB.length() > 1000000);

        Intent opens = shadowOf(notification(a.apkID).contentIntent).getSavedIntent();
        assertEquals(MoreSelectActivity.class.getName(), opens.getComponent().getClassName());
        MoreSelectActivity screen = Robolectric.buildActivity(MoreSelectActivity.class, opens).setup().get();
        list = (ListView) screen.findViewById(R.id.download_list);
        settle();
        assertEquals(screen.getString(R.string.downloading) + " (2)", text(0, R.id.tv_section_title));
        assertEquals(screen.getString(R.string.pause_all), text(0, R.id.tv_section_action));
        // the row's buttons leave room for the app's name
        assertTrue(entry(a.apkName).findViewById(R.id.tv_soft_name).getWidth() > 0);

        // pause and continue one
        click(a.apkName, R.id.btn_download_pause_continue);
        assertEquals(2, entry(a.apkName).findViewById(R.id.btn_download_pause_continue).getTag());
        click(a.apkName, R.id.btn_download_pause_continue);
        assertEquals(1, entry(a.apkName).findViewById(R.id.btn_download_pause_continue).getTag());

        // pause all (tapped where the user sees it), resume all
        tap(list.getChildAt(0).findViewById(R.id.tv_section_action));
        assertEquals(screen.getString(R.string.continue_all), text(0, R.id.tv_section_action));
        assertEquals(2, entry(b.apkName).findViewById(R.id.btn_download_pause_continue).getTag());
        click(0, R.id.tv_section_action);
        assertEquals(screen.getString(R.string.pause_all), text(0, R.id.tv_section_action));
        assertEquals(1, entry(b.apkName).findViewById(R.id.btn_download_pause_continue).getTag());

        // cancel one: it leaves the list with its part
        click(b.apkName, R.id.btn_download_cancel_waiting);
        assertNull(entry(b.apkName));
        assertEquals(screen.getString(R.string.downloading) + " (1)", text(0, R.id.tv_section_title));
        assertFalse(tempB.exists());

        // the other ends, and is deleted with its file
        DownloadActions.release();
        File apk = a.extractApkWrapper().getTargetFile();
        waitFor(() -> apk.exists() && entry(a.apkName) != null
                && entry(a.apkName).findViewById(R.id.iv_donwload_delete) != null);
        assertEquals(screen.getString(R.string.downloaded) + " (1)", text(0, R.id.tv_section_title));
        click(a.apkName, R.id.iv_donwload_delete);
        // nothing is left: the list gives way to the empty view
        assertTrue(list.getAdapter().isEmpty());
        assertFalse(list.isShown());
        assertTrue(screen.findViewById(R.id.download_empty).isShown());
        settle();
        assertFalse(apk.exists());
    }

    private void click(String name, int id) throws InterruptedException {
        entry(name).findViewById(id).performClick();
        settle();
    }

    /** A touch at the middle of the view: it goes to whatever lies on top there. */
    private void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private void click(int position, int id) throws InterruptedException {
        list.getChildAt(position).findViewById(id).performClick();
        settle();
    }

    private String text(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The list's row for the app of that name, or null. */
    private View entry(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_soft_name);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
