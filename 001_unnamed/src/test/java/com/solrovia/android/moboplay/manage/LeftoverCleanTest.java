package com.solrovia.android.moboplay.manage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app removed from the phone: the folders it left on the SD card are deleted. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverCleanTest {
    Context app;
    File sd;

    @Before
    public void setUp() throws Exception {
        app = ToolsTestSupport.start();
        sd = Environment.getExternalStorageDirectory();
    }

    File leave(String path) throws Exception {
        File file = new File(sd, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    /**
     * The system's broadcast, delivered to the manifest's receivers for its action (Robolectric
     * registers them without the data part of their filters, so sendBroadcast would miss them).
     */
    void removed(String packageName, boolean replacing) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName))
                .putExtra(Intent.EXTRA_REPLACING, replacing);
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent);
        assertTrue(receivers.stream().anyMatch(r -> r instanceof CleanBroadcastReceiver));
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(app, intent);
        }
        MoboTestSupport.idle();
    }

    @Test
    public void theRemovedAppsFoldersAreDeletedAndNoOthers() throws Exception {
        leave("Android/data/com.example.app.musicbox/files/songs.db");
        leave("Android/obb/com.example.app.musicbox/main.obb");
        leave("com.example.app.musicbox/cache/art.png");
        File other = leave("Android/data/com.example.app.weathernow/files/city.txt");

        removed("com.example.app.musicbox", false);
        assertFalse(new File(sd, "Android/data/com.example.app.musicbox").exists());
        assertFalse(new File(sd, "Android/obb/com.example.app.musicbox").exists());
        assertFalse(new File(sd, "com.example.app.musicbox").exists());
        assertTrue(other.exists());
    }

    @Test
    public void anUpdateOrTheSettingOffKeepsTheFolders() throws Exception {
        File data = leave("Android/data/com.example.app.weathernow/files/city.txt");
        removed("com.example.app.weathernow", true);
        assertTrue(data.exists());

        PreferenceUtil.putBoolean(app, "KEY_CLEANUNINSTALLRESIDUE", false);
        removed("com.example.app.weathernow", false);
        assertTrue(data.exists());

        PreferenceUtil.putBoolean(app, "KEY_CLEANUNINSTALLRESIDUE", true);
        removed("com.example.app.weathernow", false);
        assertFalse(data.exists());
    }
}
