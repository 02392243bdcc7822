package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.MarketServer;

/** The apps that can move between phone and SD card; a pick opens the system's app settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AppMoveTest {

    static void install(String packageName, String label, int location, boolean onSdCard) throws Exception {
        PackageInfo info = MoreTab.packageInfo(packageName, label, 1, false,
                new File(RuntimeEnvironment.getApplication().getCacheDir(), label + ".apk"), new byte[]{1});
        info.installLocation = location;
        // this Android keeps it on the application's info as well (a hidden field there)
        ApplicationInfo.class.getDeclaredField("installLocation").setInt(info.applicationInfo, location);
        if (onSdCard) {
            info.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String moveLabel(ListView list, String label) {
        TextView move = (TextView) UninstallTest.row(list, label).findViewById(R.id.tv_move);
        return move.getVisibility() == View.VISIBLE ? move.getText().toString() : null;
    }

    @Test
    public void listsWhereEachAppCanMoveAndOpensItsSettings() throws Exception {
        MarketServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(false);
        install("com.example.user.maps", "Maps", PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, false);
        install("com.example.user.radio", "Radio", PackageInfo.INSTALL_LOCATION_AUTO, true);
        install("com.example.user.keyboard", "Keyboard", PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, false);
        MoreTab.scanPackages();

        MainActivity main = MoreTab.open();
        MoreSelectActivity screen = Robolectric.buildActivity(MoreSelectActivity.class, MoreTab.click(main, 4)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.pinnedlistview);
        MoreTab.waitFor(() -> UninstallTest.row(list, "Keyboard") != null);
        // an app on the SD card can move to the phone, one that may live outside to the SD card
        // (this Android lacks the forward-lock flag the code reads), one kept inside can't move
        assertEquals(screen.getString(R.string.label_move_to_mobile), moveLabel(list, "Radio"));
        assertEquals(screen.getString(R.string.label_move_to_sdcard), moveLabel(list, "Maps"));
        assertNull(moveLabel(list, "Keyboard"));

        UninstallTest.row(list, "Radio").findViewById(R.id.btn_move).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.user.radio", settings.getDataString());
    }
}
