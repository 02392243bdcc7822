package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserState;
import unnamed.UserSession;
import unnamed.WeiboAuthBridge;

/**
 * Sina Weibo logon through the OAuth page (a new account registered with the
 * name the user gives, the next time logged on at once), QQ and Tencent Weibo bound from the
 * account home, and QQ then used to log on.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAccountsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    static ElrariaLogonActivity logonScreen() {
        return Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();
    }

    static void loggedOut() {
        UserSession.getInstance().cookie = "";
        ElrariaMarketApp.getInstance().setAccount(null);
    }

    /** The Sina button, and the OAuth page sending the browser on to the redirect with the token. */
    static void signInWithSina(ElrariaLogonActivity logon) {
        logon.findViewById(R.id.logon_sina_button).performClick();
        ShadowActivity.IntentForResult page = shadowOf(logon).getNextStartedActivityForResult();
        assertEquals(100, page.requestCode);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize"));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "http://open.weibo.com/apps/YOUR_APP_ID/info/advanced#access_token=sina-token-1&expires_in=3600&uid=5005");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadowOf(logon).receiveResult(page.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void sinaRegistersThenLogsOnAndQqIsBoundThenLogsOn() throws Exception {
        AccountTestSupport.servers();

        ElrariaLogonActivity logon = logonScreen();
        signInWithSina(logon);
        ShadowActivity.IntentForResult register = AccountTestSupport.nextStartedForResult(logon);
        assertEquals(2, register.intent.getIntExtra("fragment_id", 0));
        RegisterActivity name = Robolectric.buildActivity(RegisterActivity.class, register.intent).setup().get();
        ((EditText) name.findViewById(R.id.edit_text)).setText("mia");
        name.findViewById(R.id.confirm).performClick();
        waitFor(name::isFinishing);
        shadowOf(logon).receiveResult(register.intent, shadowOf(name).getResultCode(), null);
        assertEquals(logon.getString(R.string.logon_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
        UserState.User mia = UserState.get().byName("mia");
        assertNotNull(mia);
        assertEquals("5005", mia.externals.get(0).externalName);
        assertEquals("sina-token-1", mia.externals.get(0).oauthToken);

        loggedOut();
        ElrariaLogonActivity again = logonScreen();
        signInWithSina(again);
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.logon_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(mia.uid, UserState.get().bySession(UserSession.getInstance().cookie).uid);

        // QQ, bound from the account home of a market account, then used to log on
        UserState.User noah = AccountActions.addUser("noah", "secret1");
        noah.mobile = "13800000010";
        loggedOut();
        AccountTestSupport.logOn("noah", "secret1");
        AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHomeActivity.class)).setup().get();
        TextView qzone = (TextView) home.findViewById(R.id.bind_qzone_btn);
        waitFor(() -> ((TextView) home.findViewById(R.id.bind_tel_txtview)).getText().toString().equals("13800000010"));
        assertEquals(home.getString(R.string.bind), qzone.getText().toString());
        qzone.performClick();
        waitFor(() -> home.getString(R.string.bind_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(home.getString(R.string.binded), qzone.getText().toString());
        assertEquals(5, noah.externals.get(0).type);

        // Tencent Weibo (OAuth 1.0): its authorize page shows a code, which the page bridge reads
        home.findViewById(R.id.bind_weibo_qq_btn).performClick();
        ShadowActivity.IntentForResult page = shadowOf(home).getNextStartedActivityForResult();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web);
        waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("http://open.t.qq.com/cgi-bin/authorize"));
        String shown;
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            shown = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ((WeiboAuthBridge) shadowOf(view).getJavascriptInterface("Methods")).getHTML(shown);
        waitFor(web::isFinishing);
        home.onActivityResult(page.requestCode, shadowOf(web).getResultCode(), null);
        TextView tweibo = (TextView) home.findViewById(R.id.bind_weibo_qq_btn);
        waitFor(() -> tweibo.getText().toString().equals(home.getString(R.string.binded)));
        assertEquals(2, noah.externals.get(1).type);
        assertTrue(noah.externals.get(1).externalName.startsWith("tweibo_"));

        loggedOut();
        ElrariaLogonActivity qq = logonScreen();
        qq.findViewById(R.id.logon_tencent_button).performClick();
        waitFor(qq::isFinishing);
        assertEquals(qq.getString(R.string.logon_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(noah.uid, UserState.get().bySession(UserSession.getInstance().cookie).uid);
    }
}
