package com.solrovia.android.moboplay.guid;

import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static com.solrovia.android.moboplay.ToolsTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.manager.ActivityManagerUtil;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.DownloadActions;

/** One-key install: the main screen offers the server's apps, the chosen ones download in a batch. */
@RunWith(RobolectricTestRunner.class)
public class GuidOneKeyTest {

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start();
        // a newly started program: its statics outlive a test here, unlike a process
        AppConstants.appActive = false;
        ActivityManagerUtil.setActive(false);
        DownloadActions.served.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        // Quick Scanner is on the phone already, in the catalogue's version
        PackageInfo scanner = install("com.example.app.quickscanner", "Quick Scanner", false);
        scanner.versionCode = 99;
        ToolsTestSupport.device().installPackage(scanner);
    }

    static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.onekey_app_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    private Intent guide;

    /** The guide the main screen started, with the server's apps (OneKeyData), once it is started. */
    Intent guideIntent(MainActivity main) {
        Intent started;
        while (guide == null && (started = shadowOf(main).getNextStartedActivity()) != null) {
            if (GuidOneKeyActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.getSerializableExtra("OneKeyData") != null) {
                guide = started;
            }
        }
        return guide;
    }

    @Test
    public void theChosenAppsDownloadInABatch() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName())).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.agreement_agree).performClick();
        waitFor(() -> guideIntent(main) != null);
        ActivityController<GuidOneKeyActivity> dialog = Robolectric.buildActivity(GuidOneKeyActivity.class,
                guideIntent(main)).setup();
        GuidOneKeyActivity guide = dialog.get();
        TextView download = (TextView) guide.findViewById(R.id.btn_onekey_download);
        assertEquals("Download 3 apps: Start with these", download.getText().toString());

        ListView list = (ListView) guide.findViewById(R.id.onekey_list_app);
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(((CheckBox) rowOf(list, "Quick Scanner").findViewById(R.id.onekey_app_check)).isEnabled());
        assertTrue(((CheckBox) rowOf(list, "Photo Notes").findViewById(R.id.onekey_app_check)).isChecked());
        rowOf(list, "Photo Notes").performClick();
        assertFalse(((CheckBox) rowOf(list, "Photo Notes").findViewById(R.id.onekey_app_check)).isChecked());
        assertEquals("Download 1 apps: Start with these", download.getText().toString());

        download.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(DownloadManager.getInstance().hasTask("com.example.game.blocktower"));
        assertFalse(DownloadManager.getInstance().hasTask("com.example.app.photonotes"));
        assertFalse(DownloadManager.getInstance().hasTask("com.example.app.quickscanner"));
        waitFor(() -> DownloadActions.served.stream().anyMatch(s -> s.startsWith("/files/apk/1001.apk")));
        Thread.sleep(300);
        assertTrue(DownloadActions.served.stream().noneMatch(s -> s.startsWith("/files/apk/1016.apk")
                || s.startsWith("/files/apk/1017.apk")));
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTask("com.example.game.blocktower"), true);
        dialog.pause().stop().destroy();
        screen.pause().stop().destroy();
    }
}
