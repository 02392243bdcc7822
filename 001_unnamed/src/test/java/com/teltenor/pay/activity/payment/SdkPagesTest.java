package com.teltenor.pay.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.teltenor.pay.PayTests;
import com.teltenor.pay.PayTests.Caller;
import com.teltenor.pay.activity.user.FetchPasswordActivity;
import com.teltenor.pay.activity.user.GotoEmailActivity;
import com.teltenor.pay.activity.user.LicenseActivity;
import com.teltenor.pay.activity.user.LoginActivity;
import com.teltenor.pay.aidl.NduoPayVo;
import com.teltenor.pay.core.NduoPayActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SavedAccount;
import unnamed.PayApiClient;
import unnamed.UserSessionHelper;

/** The SDK's feedback, license, email, entry and payment result pages. */
@RunWith(RobolectricTestRunner.class)
public class SdkPagesTest {
    SavedAccount account;

    @Before
    public void setUp() throws Exception {
        PayTests.startServers();
        account = PayTests.register("pages" + System.nanoTime() % 100000, "secret1");
    }

    static <T extends Activity> T open(Class<T> screen, NduoPayVo vo, Caller caller, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("nduopay_vo", vo);
        if (caller != null) {
            intent.putExtra("nduopay_callback_key", UserSessionHelper.registerCallback(caller));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Object js(Activity activity, String name) {
        return shadowOf((WebView) activity.findViewById(R.id.content)).getJavascriptInterface(name);
    }

    static Object call(Object js, String method) throws Exception {
        return js.getClass().getMethod(method).invoke(js);
    }

    @Test
    public void feedbackLicenseEmailEntryAndResultPagesShowAndCloseAsTheyShould() throws Exception {
        // feedback from the payment list: the server's page for the game, told who asks
        Caller caller = new Caller();
        PaymentListActivity list = open(PaymentListActivity.class, PayTests.payRequest(account, 600), caller, null);
        PayTests.waitFor(() -> ((ListView) list.findViewById(R.id.channel_list)).getAdapter() != null);
        list.findViewById(R.id.feedback_btn).performClick();
        FeedbackActivity feedback = PayTests.next(list, FeedbackActivity.class);
        PayTests.waitFor(() -> shadowOf((WebView) feedback.findViewById(R.id.content)).getLastLoadedUrl() != null);
        assertEquals(PayApiClient.payBaseUrl + "/feedback/view/channelId/2",
                shadowOf((WebView) feedback.findViewById(R.id.content)).getLastLoadedUrl());
        Object page = js(feedback, "androidObj");
        assertEquals(account.token, call(page, "getUserId"));
        assertEquals(PayTests.GAME, call(page, "getGamePackage"));
        call(page, "close");
        PaymentListActivity back = PayTests.next(feedback, PaymentListActivity.class);
        assertEquals(0, caller.results.size());
        back.onBackPressed();
        assertEquals(-3, caller.last().status);

        // the license from the login form: the asset page, closed after its fade
        LoginActivity login = open(LoginActivity.class, PayTests.request("option_login", null), null, null);
        login.findViewById(R.id.protocol).performClick();
        LicenseActivity license = PayTests.next(login, LicenseActivity.class);
        assertEquals("file:///android_asset/license.html",
                shadowOf((WebView) license.findViewById(R.id.content)).getLastLoadedUrl());
        try (InputStream asset = license.getAssets().open("license.html")) {
            assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("User agreement"));
        }
        license.findViewById(R.id.btn_ok).performClick();
        assertFalse(license.isFinishing());
        PayTests.waitFor(license::isFinishing);
        assertTrue(license.isFinishing());

        // the mail step of a forgotten password shows where the code went
        FetchPasswordActivity fetch = open(FetchPasswordActivity.class, PayTests.request("option_login", null), null,
                new Intent().putExtra("username", "mailer").putExtra("captchaId", "c1").putExtra("mail", "mailer@example.com"));
        fetch.findViewById(R.id.btn_goto).performClick();
        GotoEmailActivity email = PayTests.next(fetch, GotoEmailActivity.class);
        assertEquals(email.getString(R.string.view_email_detail),
                ((TextView) email.findViewById(R.id.title_textview)).getText().toString());
        email.onBackPressed();
        assertTrue(email.isFinishing());

        // the entry activity shows nothing and finishes at once
        assertTrue(Robolectric.buildActivity(NduoPayActivity.class).setup().get().isFinishing());

        // results: 1 paid, closes by itself and answers the caller
        Caller paid = new Caller();
        NduoPayVo vo = PayTests.payRequest(account, 600);
        vo.status = 0;
        vo.success = true;
        PaymentResultActivity result = open(PaymentResultActivity.class, vo, paid,
                new Intent().putExtra("state", "1").putExtra("message", "Paid"));
        assertEquals("Paid", ((TextView) result.findViewById(R.id.message_content)).getText().toString());
        for (int id : new int[]{R.id.btn_return, R.id.btn_showNb, R.id.btn_rechoice}) {
            assertEquals(View.GONE, result.findViewById(id).getVisibility());
        }
        PaymentResultActivity closing = result;
        PayTests.waitFor(closing::isFinishing);
        assertTrue(paid.last().success);

        // 2: the platform coins can be shown (the market's account home, for this user)
        result = open(PaymentResultActivity.class, PayTests.payRequest(account, 600), null,
                new Intent().putExtra("state", "2").putExtra("message", "Coins added"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_showNb).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_return).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_rechoice).getVisibility());
        result.findViewById(R.id.btn_showNb).performClick();
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals("com.elraria.nmarket.activity.AccountHomeActivity", home.getComponent().getClassName());
        assertEquals(account.token, home.getStringExtra("userToken"));
        result.findViewById(R.id.btn_return).performClick();
        assertTrue(result.isFinishing());

        // 50: return only
        result = open(PaymentResultActivity.class, PayTests.payRequest(account, 600), null,
                new Intent().putExtra("state", "50").putExtra("message", "Pending"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_return).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_showNb).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_rechoice).getVisibility());

        // any other: choose again, back to the list before the channel's screen
        result = open(PaymentResultActivity.class, PayTests.payRequest(account, 600), null,
                new Intent().putExtra("state", "3").putExtra("message", "Failed")
                        .putExtra("opener", new ArrayList<>(Arrays.asList(PaymentListActivity.class.getName(),
                                ShenZhouFuActivity.class.getName()))));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_rechoice).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_return).getVisibility());
        result.findViewById(R.id.btn_rechoice).performClick();
        assertEquals(PaymentListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(result).getNextStartedActivity());

        // opened straight from the list: choose again goes back to the list
        result = open(PaymentResultActivity.class, PayTests.payRequest(account, 600), null,
                new Intent().putExtra("state", "3").putExtra("message", "Failed")
                        .putExtra("opener", new ArrayList<>(Arrays.asList(PaymentListActivity.class.getName()))));
        result.findViewById(R.id.btn_rechoice).performClick();
        assertEquals(PaymentListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
