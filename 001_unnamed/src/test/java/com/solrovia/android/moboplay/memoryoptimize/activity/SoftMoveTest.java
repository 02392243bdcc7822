package com.solrovia.android.moboplay.memoryoptimize.activity;

import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.ToolsTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** App move: the apps on the phone and on the SD card, with sizes and a move button each. */
@RunWith(RobolectricTestRunner.class)
public class SoftMoveTest {
    static final long MB = 1024L * 1024L;
    Context app;

    @Before
    public void setUp() throws Exception {
        app = ToolsTestSupport.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(false);
    }

    /** A user app whose package file is the given size, on the phone or on the card. */
    void app(String packageName, String label, long size, int installLocation, boolean onCard) throws Exception {
        PackageInfo info = install(packageName, label, false);
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            out.setLength(size);
        }
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.installLocation = installLocation;
        if (onCard) {
            info.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        }
        ToolsTestSupport.device().installPackage(info);
    }

    final List<ActivityController<SoftMoveActivity>> opened = new ArrayList<>();

    /** The screen from its manifest entry; closed after the test (it listens to installs). */
    SoftMoveActivity open() {
        ActivityController<SoftMoveActivity> controller = Robolectric.buildActivity(SoftMoveActivity.class,
                new Intent().setClassName(app, SoftMoveActivity.class.getName())).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<SoftMoveActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    static ListView page(SoftMoveActivity activity, int position) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewflow);
        return (ListView) pager.getChildAt(position).findViewById(R.id.applistView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    String size(long bytes) {
        return Formatter.formatFileSize(app, bytes);
    }

    @Test
    public void phoneAndCardPagesWithSizesAndMoveButtons() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1500, 1500);
        app("com.example.app.musicbox", "Music Box", 3 * MB, PackageInfo.INSTALL_LOCATION_AUTO, false);
        app("com.example.app.photonotes", "Photo Notes", 2 * MB, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, false);
        app("com.example.app.weathernow", "Weather Now", 5 * MB, PackageInfo.INSTALL_LOCATION_AUTO, true);
        app("com.example.app.alarm", "Alarm", MB, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, false);
        install("com.example.system.clock", "Clock", true);

        SoftMoveActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // 750 and 500 blocks of 4 KB used
        assertNotNull(MoboTestSupport.text(root, "Phone (" + size(750 * 4096L) + " used)"));
        assertNotNull(MoboTestSupport.text(root, "SD card (" + size(500 * 4096L) + " used)"));

        ListView phone = page(activity, 0);
        assertEquals(2, phone.getAdapter().getCount());
        View music = text(row(phone, 0), R.id.soft_move_name).equals("Music Box") ? row(phone, 0) : row(phone, 1);
        assertEquals(size(3 * MB), text(music, R.id.soft_move_size));
        assertEquals("To SD card", text(music, R.id.soft_move_button));
        music.findViewById(R.id.soft_move_button).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.app.musicbox", settings.getDataString());

        ListView card = page(activity, 1);
        assertEquals(1, card.getAdapter().getCount());
        assertEquals("Weather Now", text(row(card, 0), R.id.soft_move_name));
        assertEquals(size(5 * MB), text(row(card, 0), R.id.soft_move_size));
        assertEquals("To phone", text(row(card, 0), R.id.soft_move_button));
    }

    @Test
    public void withoutACardOrWithAnEmulatedOneThereIsNothingToMove() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SoftMoveActivity activity = open();
        assertNotNull(MoboTestSupport.text(activity.getWindow().getDecorView(), activity.getString(R.string.softmove_nosdcard)));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        activity = open();
        assertNotNull(MoboTestSupport.text(activity.getWindow().getDecorView(), activity.getString(R.string.softmove_noneedmove)));
    }

    @Test
    public void aClosedScreenNoLongerListensToInstalls() throws Exception {
        SoftMoveActivity activity = open();
        close();
        opened.clear();
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> installListeners = (List<?>) ((java.util.Map<?, ?>) field.get(null)).get(EventType.EVENT_TYPE_INSTALL);
        assertFalse(installListeners != null && installListeners.contains(activity));
    }
}
