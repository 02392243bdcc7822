package com.solrovia.android.moboplay.memoryoptimize.activity;

import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static com.solrovia.android.moboplay.ToolsTestSupport.install;
import static com.solrovia.android.moboplay.ToolsTestSupport.startsWithPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.ToolsTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.device.ShadowMoboRootUtil;
import stubs.server.ToolsServer;

/** The startup manager: the apps that start with the phone, the server's word, root to turn them. */
@RunWith(RobolectricTestRunner.class)
public class StartupOptimizeTest {
    ToolsServer server;
    ComponentName musicBox;

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start();
        server = ToolsServer.start();
        install("com.example.app.weathernow", "Weather Now", false);
        install("com.example.app.musicbox", "Music Box", false);
        install("com.example.app.notepad", "Notepad", false);
        install("com.example.system.clock", "Clock", true);
        startsWithPhone("com.example.app.weathernow");
        musicBox = startsWithPhone("com.example.app.musicbox");
        startsWithPhone("com.example.app.notepad");
        startsWithPhone("com.example.system.clock");
    }

    @After
    public void unroot() {
        ShadowMoboRootUtil.setRooted(false);
    }

    static ActivityController<StartupOptimizeActivity> start() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), StartupOptimizeActivity.class.getName());
        return Robolectric.buildActivity(StartupOptimizeActivity.class, intent).setup();
    }

    static View row(StartupOptimizeActivity activity, int group, int child) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.startup_expandablelistview_list);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    int musicBoxState() {
        return RuntimeEnvironment.getApplication().getPackageManager().getComponentEnabledSetting(musicBox);
    }

    @Test
    public void groupsWithTheServersSuggestionsAndATurnedItemIsReportedOnExit() throws Exception {
        ShadowMoboRootUtil.setRooted(true);
        ActivityController<StartupOptimizeActivity> controller = start();
        StartupOptimizeActivity activity = controller.get();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.startup_expandablelistview_list))
                .getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.startup_relativelayout_noroottip).getVisibility());
        assertEquals(1, server.queries.size());
        assertTrue(server.queries.get(0).containsAll(Arrays.asList("com.example.app.weathernow",
                "com.example.app.musicbox", "com.example.app.notepad", "com.example.system.clock")));

        // what may be stopped first, then what to keep, then the rest
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals("Music Box", text(row(activity, 0, 0), R.id.startup_item_name));
        assertEquals("Can be stopped", text(row(activity, 0, 0), R.id.startup_item_suggestion));
        assertEquals("Weather Now", text(row(activity, 0, 1), R.id.startup_item_name));
        assertEquals("Better keep", text(row(activity, 0, 1), R.id.startup_item_suggestion));
        assertEquals("Notepad", text(row(activity, 0, 2), R.id.startup_item_name));
        assertEquals("", text(row(activity, 0, 2), R.id.startup_item_suggestion));
        assertEquals("Clock", text(row(activity, 1, 0), R.id.startup_item_name));

        row(activity, 0, 0).findViewById(R.id.startup_item_toggle).performClick();
        waitFor(() -> musicBoxState() == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        waitFor(() -> !((ToggleButton) row(activity, 0, 0).findViewById(R.id.startup_item_toggle)).isChecked());

        controller.pause().stop().destroy();
        waitFor(() -> server.reports.size() == 1);
        JSONObject report = server.reports.get(0);
        JSONArray items = report.getJSONArray("items");
        assertEquals(1, items.length());
        assertEquals("com.example.app.musicbox", items.getJSONObject(0).getString("identifier"));
        assertEquals("0", items.getJSONObject(0).getString("enable"));
        assertEquals(32, report.getString("sign").length());
    }

    @Test
    public void withoutRootTheTipShowsAndNothingIsTurnedOrReported() throws Exception {
        ShadowMoboRootUtil.setRooted(false);
        ActivityController<StartupOptimizeActivity> controller = start();
        StartupOptimizeActivity activity = controller.get();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.startup_expandablelistview_list))
                .getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startup_relativelayout_noroottip).getVisibility());

        row(activity, 0, 0).findViewById(R.id.startup_item_toggle).performClick();
        MoboTestSupport.idle();
        assertEquals("Changing the startup needs root", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, musicBoxState());

        controller.pause().stop().destroy();
        Thread.sleep(300);
        assertEquals(0, server.reports.size());
    }
}
