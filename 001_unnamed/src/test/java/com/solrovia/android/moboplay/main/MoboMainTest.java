package com.solrovia.android.moboplay.main;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MoboServer;

/** The moboplay main screen: agreement on first run, the tabs, Back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MoboMainTest {
    static MoboServer server;

    @Before
    public void newProcess() {
        MoboTestSupport.newProcess();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    /** The list shown in the tab content. */
    static ListView shownList(MainActivity main) {
        ViewGroup content = (ViewGroup) main.findViewById(R.id.main_tab_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListView) content.getChildAt(i);
            }
        }
        return null;
    }

    static boolean back(MainActivity main) {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void agreementOnFirstRunThenTabsAndBackTwiceExits() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.agreement_agree).performClick();
        assertTrue(PreferenceUtil.getBoolean(main, "LOADING_PANDASPACE_AGREEMENT", false));

        // home: the server's recommended apps
        assertTrue(main.findViewById(R.id.home).isSelected());
        ListView home = shownList(main);
        waitFor(() -> home.getAdapter().getCount() > 0);
        assertEquals("Block Tower", ((TextView) row(home, 0).findViewById(R.id.app_name)).getText().toString());
        assertTrue(server.asked.contains("/soft/home?page=1&size=20"));

        main.findViewById(R.id.game).performClick();
        ListView games = shownList(main);
        waitFor(() -> games.getAdapter().getCount() == 15);
        main.findViewById(R.id.me).performClick();
        ListView me = shownList(main);
        assertEquals(7, me.getAdapter().getCount());

        assertTrue(back(main));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(back(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterRunsShowTheStartPageTheExtrasPickTheTabAndRunningDownloadsAskBeforeExit() throws Exception {
        PreferenceUtil.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "LOADING_PANDASPACE_AGREEMENT", true);
        MainActivity main = open(MainActivity.class, new Intent().putExtra("act_id", 16));
        assertEquals(null, main.findViewById(R.id.agreement_agree));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(main.findViewById(R.id.game).isSelected());

        ListView games = shownList(main);
        waitFor(() -> games.getAdapter().getCount() > 0);
        row(games, 0).findViewById(R.id.app_button).performClick();
        assertEquals(1, DownloadManager.getInstance().getTasks().size());
        assertTrue(back(main));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CheckBox keepGoing = (CheckBox) dialog.findViewById(R.id.check_goon);
        assertTrue(keepGoing.isChecked());
        assertEquals(main.getString(R.string.main_exit_choice_confirm, "1"),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTask("com.example.game.blocktower"), true);
    }
}
