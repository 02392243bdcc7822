package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.trendmicro.mobilelab.antimalware.service.AntimalwareService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.MarketServer;

/**
 * The security scan fetches its plug-in (marketPlugin), unpacks it, loads its
 * libraries and lists what the antimalware engine reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class TrendScanTest {

    @Test
    public void fetchesThePluginThenAFullScanListsTheFlaggedApp() throws Exception {
        MarketServer server = MarketServer.start();
        DownloadTestSupport.freeSpace(500, 500);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MoreTab.install("com.example.bad.flashlight", "Flashlight", 1, false, new File(dir, "f.apk"), new byte[]{1});
        MoreTab.install("com.example.user.clock", "Clock", 1, false, new File(dir, "c.apk"), new byte[]{1});
        MainActivity main = MoreTab.open();

        // the first tap offers the plug-in; it is fetched and unpacked
        assertNull(MoreTab.click(main, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File library = new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(), "Library");
        MoreTab.waitFor(() -> new File(library, "libtmms-au-jni.so").exists() && new File(library, "pattern/msvpnaos.2.1.0").exists());
        assertTrue(server.asked.contains("marketPlugin"));
        assertTrue(new File(library, "libtmms-vsapi-jni.so").exists());

        // the next tap opens the scan; the engine's service binds as Android binds it
        Intent scan = MoreTab.click(main, 0);
        assertEquals(TrendActivity.class.getName(), scan.getComponent().getClassName());
        AntimalwareService engine = Robolectric.setupService(AntimalwareService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AntimalwareService.class), engine.onBind(null));
        TrendActivity trend = Robolectric.buildActivity(TrendActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!trend.isFinishing());

        trend.findViewById(R.id.btn_overall).performClick();
        GridView viruses = (GridView) trend.findViewById(R.id.virus_gridview);
        MoreTab.waitFor(() -> viruses.getAdapter() != null && viruses.getChildCount() == 1);
        assertEquals(String.format(trend.getString(R.string.trend_virus), 1),
                ((TextView) trend.findViewById(R.id.tv_virus_amount)).getText().toString());
        assertEquals("Flashlight", ((TextView) viruses.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertNotNull(engine.getMalwareNames().get("com.example.bad.flashlight"));
    }
}
