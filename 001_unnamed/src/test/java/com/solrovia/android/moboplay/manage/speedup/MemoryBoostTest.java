package com.solrovia.android.moboplay.manage.speedup;

import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static com.solrovia.android.moboplay.ToolsTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.manage.speedup.activity.SpeedUpDialog;
import com.solrovia.android.moboplay.manage.speedup.activity.SpeedUpDialogHelper;
import com.solrovia.android.moboplay.manage.speedup.memory.MemoryUpdateService;
import com.solrovia.android.moboplay.manage.speedup.memory.MemoryWidgetProvider;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Memory boost: the dialog and the home-screen widget show the memory in use; a tap frees it. */
@RunWith(RobolectricTestRunner.class)
public class MemoryBoostTest {
    static final long MB = 1024L * 1024L;
    Application app;
    ShadowActivityManager device;

    @Before
    public void setUp() throws Exception {
        app = ToolsTestSupport.start();
        device = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        install("com.example.app.musicbox", "Music Box", false);
        install("com.example.system.clock", "Clock", true);
        device.setProcesses(Arrays.asList(process("com.example.app.musicbox", 301),
                process("com.example.system.clock", 302)));
    }

    static ActivityManager.RunningAppProcessInfo process(String packageName, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packageName, pid,
                new String[] { packageName });
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return info;
    }

    void memory(long totalMb, long availMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMb * MB;
        info.availMem = availMb * MB;
        device.setMemoryInfo(info);
    }

    static List<View> windows() {
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
    }

    /** The next start of MemoryUpdateService (the program starts other services too). */
    Intent startedService() {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (MemoryUpdateService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("MemoryUpdateService not started");
    }

    @Test
    public void dialogShowsMemoryInUseAndATapFreesIt() throws Exception {
        memory(1000, 150);
        SpeedUpDialogHelper.show(app);
        SpeedUpDialog dialog = (SpeedUpDialog) windows().get(windows().size() - 1);
        assertEquals("Memory in use: 85%", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("85%", ((TextView) dialog.findViewById(R.id.memory)).getText().toString());

        // the boost stops the background app that is not the system's; the gauge runs down and back up
        memory(1000, 400);
        dialog.findViewById(R.id.waveview_layout).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("com.example.app.musicbox", device.getBackgroundPackage());
        assertEquals("60%", ((TextView) dialog.findViewById(R.id.memory)).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" freed"));

        // Back takes it away; "don't remind me" turns the reminder off and takes it away too
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(windows().contains(dialog));
        SpeedUpDialogHelper.show(app);
        SpeedUpDialog again = (SpeedUpDialog) windows().get(windows().size() - 1);
        again.findViewById(R.id.checkbox).performClick();
        assertFalse(PreferenceUtil.getBoolean(app, "KEY_SPEEDUP_REMIND", true));
        assertFalse(windows().contains(again));
    }

    @Test
    public void widgetShowsMemoryRedAbove80AndATapFreesIt() throws Exception {
        memory(1000, 150);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(MemoryWidgetProvider.class, R.layout.memorywidgetlayout);
        // as the system delivered it: the provider gives the same Intent object its click action
        // after starting the service, and Robolectric keeps the object rather than a copy
        Intent start = new Intent(startedService()).setAction(null);
        ServiceController<MemoryUpdateService> service = Robolectric.buildService(MemoryUpdateService.class, start)
                .create().startCommand(0, 1);
        View widget = widgets.getViewFor(id);
        assertEquals("85%", ((TextView) widget.findViewById(R.id.widget_vlaue)).getText().toString());
        assertEquals(R.drawable.memory_widget_bg_red, shadowOf(widget.getBackground()).getCreatedFromResId());

        // a tap on the widget starts the service with the boost
        memory(1000, 400);
        widget.findViewById(R.id.widget_clear).performClick();
        Intent tap = startedService();
        assertEquals(MemoryUpdateService.ACTION_ONCLICK, tap.getAction());
        service.withIntent(tap).startCommand(0, 2);
        waitFor(() -> shadowOf(widgets.getViewFor(id).getBackground()).getCreatedFromResId() == R.drawable.memory_widget_bg_nor);
        assertEquals("com.example.app.musicbox", device.getBackgroundPackage());
        assertEquals("60%", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_vlaue)).getText().toString());
        service.destroy();
    }
}
