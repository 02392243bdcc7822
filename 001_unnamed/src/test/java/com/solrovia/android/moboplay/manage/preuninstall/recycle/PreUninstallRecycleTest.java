package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.ToolsTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.DownloadActions;

/** The recycle bin: the kept packages installed again or deleted, each after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class PreUninstallRecycleTest {
    File bin;

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start();
        // what the SD card's recycle bin holds
        bin = new File(Environment.getExternalStorageDirectory(), "moboplay/recycle");
        bin.mkdirs();
        Files.write(new File(bin, "musicbox.apk").toPath(),
                DownloadActions.apk("com.example.app.musicbox", 3, "1.3", "Music Box", 40));
        Files.write(new File(bin, "weathernow.apk").toPath(),
                DownloadActions.apk("com.example.app.weathernow", 7, "2.0", "Weather Now", 60));
        Files.write(new File(bin, "notes.txt").toPath(), new byte[10]);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static AlertDialog confirm(PreUninstallRecycleActivity activity, int button, String message) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void keptPackagesAreInstalledAgainOrDeletedAfterAConfirm() throws Exception {
        PreUninstallRecycleActivity activity = open(PreUninstallRecycleActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.scroll_tab_1);
        waitFor(() -> list.getAdapter().getCount() == 2);
        int music = text(row(list, 0), R.id.recycle_item_name).equals("Music Box") ? 0 : 1;
        assertEquals("Music Box", text(row(list, music), R.id.recycle_item_name));
        assertTrue(text(row(list, music), R.id.recycle_item_info).startsWith("1.3  "));
        assertEquals("Weather Now", text(row(list, 1 - music), R.id.recycle_item_name));

        // nothing chosen: no confirm
        activity.findViewById(R.id.btn_reinstall).performClick();
        assertEquals("Nothing is selected", ShadowToast.getTextOfLatestToast());

        Button selectAll = (Button) activity.findViewById(R.id.right_btn);
        selectAll.performClick();
        assertEquals("Select none", selectAll.getText().toString());
        AlertDialog reinstall = confirm(activity, R.id.btn_reinstall, "Install the 2 selected apps again?");
        reinstall.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MoboTestSupport.idle();
        for (int i = 0; i < 2; i++) {
            Intent installer = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals(bin, new File(Uri.parse(installer.getDataString()).getPath()).getParentFile());
        }
        assertEquals("Select all", selectAll.getText().toString());

        // choose Music Box and delete it for good; cancelling first keeps it
        row(list, music).performClick();
        confirm(activity, R.id.btn_delete, "Delete the 1 selected packages for good?")
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(bin, "musicbox.apk").exists());
        confirm(activity, R.id.btn_delete, "Delete the 1 selected packages for good?")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(new File(bin, "musicbox.apk").exists());
        assertTrue(new File(bin, "weathernow.apk").exists());
        assertEquals("1 packages deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Weather Now", text(row(list, 0), R.id.recycle_item_name));
        assertEquals(View.GONE, activity.findViewById(R.id.include_emptyView).getVisibility());
    }
}
