package com.solrovia.android.moboplay.more;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.text;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.pandaupdate.SoftUpdateDialog;
import com.solrovia.android.moboplay.tableview.widget.UITableView;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MoboServer;

/** The moboplay settings, the about screen's self-update and the feedback. */
@RunWith(RobolectricTestRunner.class)
public class MoboMoreTest {
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    /** Taps the table row that shows the text. */
    static View tapRow(Activity screen, String title) {
        View view = text(screen.getWindow().getDecorView(), title);
        while (!(view.getParent() instanceof UITableView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return view;
    }

    static CheckBox switchOf(View row) {
        return (CheckBox) row.findViewById(R.id.switch_box);
    }

    @Test
    public void settingsKeepTheirSwitchesAndChoices() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        String install = settings.getString(R.string.setting_done_install);
        boolean before = switchOf(tapRow(settings, install)).isChecked();
        assertEquals(before, PreferenceUtil.getBoolean(settings, "AUTO_INSTALL", !before));
        String alert = settings.getString(R.string.setting_update_alert);
        boolean alertBefore = switchOf(tapRow(settings, alert)).isChecked();
        assertEquals(alertBefore, PreferenceUtil.getBoolean(settings, "KEY_SOFT_SELF_NOTIFY", !alertBefore));

        // the size above which a download without Wi-Fi asks
        tapRow(settings, settings.getString(R.string.setting_notifyme_gprs));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = MoboTestSupport.listIn(dialog.getWindow().getDecorView());
        choices.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals(10f, PreferenceUtil.getFloat(settings, "GPRS_DOWNLOAD_MAXSIZE", 0f), 0f);

        // a new settings screen shows what was kept
        SettingsActivity again = open(SettingsActivity.class, new Intent());
        View row = text(again.getWindow().getDecorView(), install);
        while (!(row.getParent() instanceof UITableView)) {
            row = (View) row.getParent();
        }
        assertEquals(before, switchOf(row).isChecked());
        assertTrue(text(again.getWindow().getDecorView(), "Above 10 MB") != null);
    }

    @Test
    public void aboutFindsTheNewVersionAndItsDialogDownloadsIt() throws Exception {
        MoboTestSupport.freeSpace(500);
        AboutActivity about = open(AboutActivity.class, new Intent());
        TextView tip = (TextView) about.findViewById(R.id.update_tip);
        waitFor(() -> about.getString(R.string.about_update_tip, "1.1").equals(tip.getText().toString()));
        assertTrue(server.asked("/self/update?versionCode=1&").size() > 0);

        // the check row asks again and opens the update dialog
        tapRow(about, about.getString(R.string.about_update_tip, "1.1"));
        waitFor(() -> org.robolectric.Shadows.shadowOf(about).peekNextStartedActivity() != null);
        SoftUpdateDialog dialog = next(about, SoftUpdateDialog.class);
        assertEquals("Faster downloads and a new search page.", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_self_update_download).performClick();
        DownloadTask task = DownloadManager.getInstance().getTask("com.elraria.nmarket");
        assertEquals(999, task.type);
        assertEquals("1.1", task.versionName);
        assertEquals("http://www.appstore.example/files/apk/1.apk", task.url);
        assertTrue(dialog.isFinishing());
        DownloadManager.getInstance().removeTask(task, true);
    }

    @Test
    public void feedbackChecksTheInputAndPostsIt() throws Exception {
        UserFeedbackActivity topics = open(UserFeedbackActivity.class, new Intent());
        tapRow(topics, "Suggestions");
        UserFeedbackReplyActivity reply = next(topics, UserFeedbackReplyActivity.class);
        assertEquals(reply.getString(R.string.feedback_submit_edit2_suggestion),
                ((EditText) reply.findViewById(R.id.submit_content)).getHint().toString());
        EditText email = (EditText) reply.findViewById(R.id.submit_contract);
        EditText content = (EditText) reply.findViewById(R.id.submit_content);
        View submit = reply.findViewById(R.id.submit_button);

        email.setText("kira@mail");
        assertFalse(submit.isClickable());
        content.setText("More puzzle games please");
        assertTrue(submit.isClickable());
        submit.performClick();
        assertEquals(reply.getString(R.string.feedback_submit_email_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback.isEmpty());

        email.setText("kira@example.org");
        submit.performClick();
        waitFor(() -> reply.isFinishing());
        Map<String, String> posted = server.feedback.get(0);
        assertEquals("128", posted.get("option"));
        assertEquals("kira@example.org", posted.get("email"));
        assertEquals("More puzzle games please", posted.get("info"));
        assertTrue(topics.isFinishing());
        assertEquals(reply.getString(R.string.feedback_submit_toast_5), ShadowToast.getTextOfLatestToast());
        assertEquals("kira@example.org", PreferenceUtil.getString(reply, "FEED_BACK_EMAIL"));
    }
}
