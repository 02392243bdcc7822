package com.solrovia.android.moboplay.optimization.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.dustclear.DustClearActivity;
import com.solrovia.android.moboplay.memoryoptimize.activity.DeviceCleanerActivity;
import com.solrovia.android.moboplay.memoryoptimize.activity.SoftMoveActivity;
import com.solrovia.android.moboplay.memoryoptimize.activity.StartupOptimizeActivity;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/** One-key optimisation: the phone's state and the way into each tool. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyOptimizationTest {
    static final long MB = 1024L * 1024L;
    Context app;

    @Before
    public void setUp() throws Exception {
        app = ToolsTestSupport.start();
    }

    void memory(long totalMb, long availMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMb * MB;
        info.availMem = availMb * MB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** Internal storage of 1000 blocks, free ones as given. */
    static void storage(int freeBlocks) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, freeBlocks, freeBlocks);
    }

    static String status(OneKeyOptimizationActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_one_key_optimization_status)).getText().toString();
    }

    static String started(OneKeyOptimizationActivity activity, int button) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void slowLowStorageOrNormalAndTheToolsItOpens() {
        memory(1000, 100);
        storage(500);
        Intent intent = new Intent().setClassName(app, OneKeyOptimizationActivity.class.getName());
        ActivityController<OneKeyOptimizationActivity> controller = Robolectric.buildActivity(OneKeyOptimizationActivity.class,
                intent).setup();
        OneKeyOptimizationActivity activity = controller.get();
        assertEquals("Your phone is slow: too much junk or memory in use", status(activity));

        memory(1000, 500);
        storage(50);
        controller.pause().resume();
        assertEquals("Little storage left", status(activity));

        storage(500);
        controller.pause().resume();
        assertEquals("Your phone runs well", status(activity));

        // the last junk scan found more than 100 MB
        PreferenceUtil.putLong(app, "CLEAN_STATS_RUBBISH_SIZE", 150 * MB);
        controller.pause().resume();
        assertEquals("Your phone is slow: too much junk or memory in use", status(activity));

        assertEquals(DustClearActivity.class.getName(), started(activity, R.id.btn_optimization));
        assertEquals(DustClearActivity.class.getName(), started(activity, R.id.btn_package_clear_up));
        assertEquals(DeviceCleanerActivity.class.getName(), started(activity, R.id.btn_big_file_clear_up));
        assertEquals(SoftMoveActivity.class.getName(), started(activity, R.id.btn_app_move));
        assertEquals(StartupOptimizeActivity.class.getName(), started(activity, R.id.btn_startup));
    }
}
