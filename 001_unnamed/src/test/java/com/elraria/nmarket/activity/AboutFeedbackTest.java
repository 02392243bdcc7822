package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.MoreActions;

import unnamed.FeedbackFragment;

/**
 * The about page shows the version; feedback is checked and sent;
 * following on Weibo is offered after a first Sina Weibo sign-in and a Sina Weibo logon, not logged out
 * or after a market logon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AboutFeedbackTest {

    static String send(FeedbackFragment feedback, String text, String email) throws Exception {
        ShadowToast.reset();
        View form = feedback.getView();
        ((EditText) form.findViewById(R.id.et_feed)).setText(text);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        form.findViewById(R.id.btn_confirm).performClick();
        MoreTab.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    static MoreSelectActivity about() {
        return Robolectric.buildActivity(MoreSelectActivity.class, MoreTab.click(MoreTab.open(), 10)).setup().get();
    }

    @Test
    public void offersFollowingOnWeiboAfterASinaLogonOnly() throws Exception {
        AccountTestSupport.servers();
        // registered through the Sina logon
        ElrariaLogonActivity logon = SocialAccountsTest.logonScreen();
        SocialAccountsTest.signInWithSina(logon);
        ShadowActivity.IntentForResult register = AccountTestSupport.nextStartedForResult(logon);
        RegisterActivity name = Robolectric.buildActivity(RegisterActivity.class, register.intent).setup().get();
        ((EditText) name.findViewById(R.id.edit_text)).setText("mia");
        name.findViewById(R.id.confirm).performClick();
        AccountTestSupport.waitFor(name::isFinishing);
        follow(about());

        SocialAccountsTest.loggedOut();
        AccountActions.addUser("noah", "secret1");
        AccountTestSupport.logOn("noah", "secret1");
        assertFalse(about().findViewById(R.id.btn_follow_sian).isShown());

        SocialAccountsTest.loggedOut();
        ElrariaLogonActivity again = SocialAccountsTest.logonScreen();
        SocialAccountsTest.signInWithSina(again);
        AccountTestSupport.waitFor(again::isFinishing);
        follow(about());
    }

    static void follow(MoreSelectActivity about) throws Exception {
        assertTrue(about.findViewById(R.id.btn_follow_sian).isShown());
        ShadowToast.reset();
        about.findViewById(R.id.btn_follow_sian).performClick();
        AccountTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(about.getString(R.string.follow_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheVersionAndSendsCheckedFeedback() throws Exception {
        MarketServer server = MarketServer.start();
        MoreSelectActivity about = Robolectric.buildActivity(MoreSelectActivity.class,
                MoreTab.click(MoreTab.open(), 10)).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) about.findViewById(R.id.market_version)).getText().toString());
        // following on Weibo is offered to accounts signed in through Weibo only
        assertFalse(about.findViewById(R.id.btn_follow_sian).isShown());

        about.findViewById(R.id.btn_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackFragment feedback = MoreTab.fragment(about, FeedbackFragment.class);
        assertNotNull(feedback);
        assertEquals(about.getString(R.string.feed_null), send(feedback, "", ""));
        assertEquals(about.getString(R.string.register_prompt_invalid_email), send(feedback, "Crashes on start", "not-an-email"));
        assertFalse(server.asked.contains("cmtPostFeedback"));

        assertEquals(about.getString(R.string.thanks_feedback), send(feedback, "Crashes on start", "bob@example.com"));
        JSONObject posted = MoreActions.feedback.get(MoreActions.feedback.size() - 1);
        assertEquals("Crashes on start", posted.getString("content"));
        assertEquals("bob@example.com", posted.getString("email"));
        assertNull(MoreTab.fragment(about, FeedbackFragment.class));
    }
}
