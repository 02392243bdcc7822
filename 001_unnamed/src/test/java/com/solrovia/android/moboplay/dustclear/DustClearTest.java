package com.solrovia.android.moboplay.dustclear;

import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static com.solrovia.android.moboplay.ToolsTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.DownloadActions;

/** Junk clean: the scan of the four groups, choosing, the clean and the cards after it. */
@RunWith(RobolectricTestRunner.class)
public class DustClearTest {
    static final long KB = 1024L;
    Context app;
    File sd;

    @Before
    public void setUp() throws Exception {
        app = ToolsTestSupport.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
    }

    File file(String path, long size) throws Exception {
        File file = new File(sd, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** A running process of a background app. */
    static ActivityManager.RunningAppProcessInfo process(String packageName, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packageName, pid,
                new String[] { packageName });
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return info;
    }

    static String groupSize(DustClearActivity activity, int group) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.dummy_list);
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return ((TextView) row.findViewById(R.id.dustclear_group_size)).getText().toString();
    }

    String size(long bytes) {
        return Formatter.formatFileSize(app, bytes);
    }

    @Test
    public void scanChooseCleanAndTheCardsAfter() throws Exception {
        install("com.example.app.musicbox", "Music Box", false);
        install("com.example.system.clock", "Clock", true);
        PackageInfo weather = install("com.example.app.weathernow", "Weather Now", false);
        weather.versionCode = 7;
        ToolsTestSupport.device().installPackage(weather);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                process("com.example.app.musicbox", 301), process("com.example.system.clock", 302)));
        File cache = file("Android/data/com.example.app.weathernow/cache/tiles.bin", 300 * KB);
        File tmp = file("Download/upload.tmp", 40 * KB);
        File log = file("logs/app.log", 20 * KB);
        File thumbs = file("DCIM/.thumbnails/1.jpg", 60 * KB);
        File old = new File(sd, "Download/weathernow-5.apk");
        Files.write(old.toPath(), DownloadActions.apk("com.example.app.weathernow", 5, "1.5", "Weather Now", 30));
        File other = new File(sd, "Download/musicbox-9.apk");
        Files.write(other.toPath(), DownloadActions.apk("com.example.app.musicbox", 9, "2.0", "Music Box", 30));

        ActivityController<DustClearActivity> screen = Robolectric.buildActivity(DustClearActivity.class,
                new Intent().setClassName(app, DustClearActivity.class.getName())).setup();
        DustClearActivity activity = screen.get();
        Button button = (Button) activity.findViewById(R.id.dustclear_handler_btn);
        waitFor(() -> activity.scanState == ScanState.SCAN_DONE);
        assertEquals("Clean", button.getText().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.dummy_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals(size(300 * KB), groupSize(activity, 1));
        assertEquals(3, adapter.getChildrenCount(2));
        assertEquals(size(120 * KB), groupSize(activity, 2));
        // only the package of an installed version is junk
        assertEquals(1, adapter.getChildrenCount(3));
        assertEquals(size(old.length()), groupSize(activity, 3));

        // keep the log file
        for (int i = 0; i < 3; i++) {
            View row = adapter.getChildView(2, i, false, null, list);
            if ("app.log".equals(((TextView) row.findViewById(R.id.dustclear_child_name)).getText().toString())) {
                row.performClick();
            }
        }
        long chosen = 300 * KB + 100 * KB + old.length();
        button.performClick();
        waitFor(() -> activity.scanState == ScanState.DONE && button.getText().toString().equals("Done"));
        assertFalse(cache.exists());
        assertFalse(tmp.exists());
        assertFalse(thumbs.getParentFile().exists());
        assertTrue(log.exists());
        assertFalse(old.exists());
        assertTrue(other.exists());
        assertEquals("com.example.app.musicbox",
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals("Freed: " + size(chosen),
                ((TextView) activity.findViewById(R.id.dustclear_done_size_text)).getText().toString());
        assertEquals(chosen, PreferenceUtil.getLong(app, "CLEAN_STATS_CLEANED_SIZE", 0));

        // the circle turns over to the result and the recommendation cards
        LinearLayout cards = (LinearLayout) activity.findViewById(R.id.dustclear_layout_card);
        waitFor(() -> cards.getVisibility() == View.VISIBLE);
        assertTrue(cards.getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dustclear_finish_bottom_layout).getVisibility());
        screen.pause().stop().destroy();
    }
}
