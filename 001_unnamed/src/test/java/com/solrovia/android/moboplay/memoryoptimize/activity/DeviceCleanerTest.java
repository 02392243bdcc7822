package com.solrovia.android.moboplay.memoryoptimize.activity;

import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Big files: the scan, choosing files, deleting them one by one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCleanerTest {
    static final long MB = 1024L * 1024L;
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

    static void choose(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, child);
    }

    String size(long bytes) {
        return Formatter.formatFileSize(app, bytes);
    }

    @Test
    public void scanChooseAndDeleteOneByOne() throws Exception {
        File trip = file("Movies/trip.mp4", 12 * MB);
        File live = file("Music/live.mp3", 11 * MB);
        File backup = file("Download/backup.zip", 15 * MB);
        file(".hidden/big.bin", 20 * MB);
        file("Movies/short.mp4", MB);

        DeviceCleanerActivity activity = open(DeviceCleanerActivity.class, new Intent());
        TextView warning = (TextView) activity.findViewById(R.id.clean_bigfile_titlewarning);
        waitFor(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals("Big files take " + size(38 * MB), warning.getText().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.clean_bigfile_expandablelistview);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        Button clean = (Button) activity.findViewById(R.id.clean_bigfile_button_clean);
        assertFalse(clean.isEnabled());

        // the first choice warns; ticking "don't ask again" spares the warning for the next
        choose(list, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.selectbigfile_relativelayout_ischeck).performClick();
        dialog.findViewById(R.id.selectbigfile_button_makesure).performClick();
        assertFalse(dialog.isShowing());
        choose(list, 2, 0);
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertEquals("Delete (" + size(27 * MB) + ")", clean.getText().toString());

        clean.performClick();
        waitFor(() -> activity.findViewById(R.id.clean_bigfile_linearlayout_nor).getVisibility() == View.VISIBLE);
        assertFalse(trip.exists());
        assertFalse(backup.exists());
        assertTrue(live.exists());
        assertEquals("Big files take " + size(11 * MB), warning.getText().toString());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(27 * MB, PreferenceUtil.getLong(app, "CLEAN_STATS_CLEANED_SIZE", 0));
        assertFalse(clean.isEnabled());
    }
}
