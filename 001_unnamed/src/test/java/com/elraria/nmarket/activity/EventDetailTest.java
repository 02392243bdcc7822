package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.ActivityActions;
import stubs.server.DownloadActions;

/**
 * A comment event's detail with its comments, a comment posted (an empty one
 * refused) and shown on the comments screen; a gift-pack event's code obtained, copied and shown
 * again on a later visit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventDetailTest {
    /** The market's APK of the app, installed as if the user had installed it. */
    static void install(String packageName, int versionCode, String versionName, String label, int sizeKb) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        Files.write(apk.toPath(), DownloadActions.apk(packageName, versionCode, versionName, label, sizeKb));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static ActionDetailActivity open(int activityId, int type) {
        return Robolectric.buildActivity(ActionDetailActivity.class,
                ActionDetailActivity.createIntent(RuntimeEnvironment.getApplication(), activityId, type)).setup().get();
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsOnAnEventAndObtainsAGiftCode() throws Exception {
        AccountTestSupport.servers();
        ActivityActions.reset();
        AccountActions.addUser("kate", "secret1");
        AccountTestSupport.logOn("kate", "secret1");
        // without the event's app: the button downloads it
        DownloadTestSupport.freeSpace(512, 512);
        ActionDetailActivity first = open(304, 1);
        waitFor(() -> text(first, R.id.btn_immediately).equals(first.getString(R.string.action_immediately)));
        first.findViewById(R.id.btn_immediately).performClick();
        waitFor(() -> DownloadActions.served.stream().anyMatch(path -> path.startsWith("/files/apk/1001.apk")));
        install("com.example.game.blocktower", 10, "1.0", "Block Tower", 3964);

        ActionDetailActivity detail = open(304, 1);
        waitFor(() -> text(detail, R.id.btn_immediately).equals(detail.getString(R.string.action_comment)));
        assertEquals("Block Tower", text(detail, R.id.text_apk_name));
        assertEquals("37", text(detail, R.id.tv_participant_number));
        assertEquals("I stack the long blocks crosswise.", text(detail.findViewById(R.id.section_comment), R.id.tv_comment_content));
        Fragment page = detail.getSupportFragmentManager().findFragmentById(R.id.pager);
        detail.findViewById(R.id.btn_shared).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("share_dialog");
        ((ListView) share.getDialog().findViewById(R.id.share_list_view)).performItemClick(null, 2, 2);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Tower builders' contest", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        detail.findViewById(R.id.btn_immediately).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("ActionCommentDialog");
        View form = dialog.getView();
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals(detail.getString(R.string.comment_content_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_comment)).setText("Sixty floors with a wide base.");
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> detail.getString(R.string.comment_succes).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Sixty floors with a wide base.", text(detail.findViewById(R.id.section_comment), R.id.tv_comment_content));
        assertEquals(detail.getString(R.string.account_have_attended), text(detail, R.id.btn_immediately));

        detail.findViewById(R.id.more_comment).performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();
        ActionCommentActivity comments = Robolectric.buildActivity(ActionCommentActivity.class, sent).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        View mine = list.getAdapter().getView(0, null, list);
        assertEquals("kate", text(mine, R.id.tv_username));
        assertEquals(String.format(comments.getString(R.string.floor), 4), text(mine, R.id.tv_floor));
        assertEquals("Forty floors before it fell.", text(list.getAdapter().getView(3, null, list), R.id.tv_comment_content));

        install("com.example.game.skyracer", 11, "1.1", "Sky Racer", 24765);
        ActionDetailActivity gift = open(305, 2);
        waitFor(() -> text(gift, R.id.btn_immediately).equals(gift.getString(R.string.action_immediately_obtain)));
        gift.findViewById(R.id.btn_immediately).performClick();
        waitFor(() -> text(gift, R.id.tv_code).equals("SKY-7Q2M-41"));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.bottom_giftcode).getVisibility());
        gift.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) gift.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SKY-7Q2M-41", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ActionDetailActivity again = open(305, 2);
        waitFor(() -> text(again, R.id.tv_code).equals("SKY-7Q2M-41"));
    }
}
