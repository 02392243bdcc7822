package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.DownloadActions;
import stubs.server.MarketServer;

import unnamed.HomeNecessaryFragment;
import unnamed.HomeScreens;
import unnamed.PrefKeys;

/** Quick install of the apps picked from the necessary apps, downloaded and installed in turn. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class QuickInstallTest {

    static void checkBoxes(View view, List<CheckBox> found) {
        if (view instanceof CheckBox && view.isShown()) {
            found.add((CheckBox) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkBoxes(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    static long apksServed() {
        synchronized (DownloadActions.served) {
            return DownloadActions.served.stream().filter(f -> f.startsWith("/files/apk/")).count();
        }
    }

    @Test
    public void thePickedAppsAreDownloadedAndInstalledInTurn() throws Exception {
        MarketServer.start();
        DownloadTestSupport.freeSpace(500, 500);
        PrefKeys.appAutoInstall.set(false);
        MainActivity main;
        // the one-key install is offered on a rooted device
        try (AutoCloseable device = MoreTab.rootedDevice()) {
            main = HomeScreens.home(2).get();
        }
        HomeNecessaryFragment page = HomeScreens.page(main, HomeNecessaryFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.pinnedlistview);
        MoreTab.waitFor(() -> list.getAdapter() != null);

        page.getView().findViewById(R.id.quick_install).performClick();
        HomeScreens.idleFor(100);
        DialogFragment picker = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("quickInstallDialog");
        View dialog = picker.getDialog().getWindow().getDecorView();
        // all are picked at first: two are kept
        List<CheckBox> boxes = new ArrayList<>();
        checkBoxes(dialog, boxes);
        assertTrue(boxes.size() > 2);
        for (CheckBox box : boxes.subList(2, boxes.size())) {
            ((View) box.getParent()).performClick();
        }
        assertTrue(((TextView) dialog.findViewById(R.id.selected_size_txtview)).getText().toString().startsWith("2 selected"));
        long servedBefore = apksServed();
        dialog.findViewById(R.id.quick_install_btn).performClick();
        // silent install is off: installing goes on either way
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.auto_install_dialog_title), shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        List<Intent> installs = new ArrayList<>();
        MoreTab.waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    installs.add(next);
                }
            }
            return installs.size() == 2;
        });
        assertEquals(2, installs.size());
        assertEquals(2, apksServed() - servedBefore);
        assertEquals("application/vnd.android.package-archive", installs.get(1).getType());
    }
}
