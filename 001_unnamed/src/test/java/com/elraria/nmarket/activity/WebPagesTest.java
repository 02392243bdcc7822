package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elraria.nmarket.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import unnamed.ServerUrls;

/**
 * The pocket's web pages: the bottom button of the introduction (own market) and
 * invite pages, and what the page's android.callbackClient(code, result) does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {
    /** The page's WebView once the page has loaded (the host reports it finished). */
    static WebView loaded(Activity screen) {
        WebView web = (WebView) screen.findViewById(R.id.web);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** The page calling android.callbackClient(code, result). */
    static void callback(WebView web, int code, String result) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method method = bridge.getClass().getDeclaredMethod("callbackClient", int.class, String.class);
        method.setAccessible(true);
        method.invoke(bridge, code, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebActivity page(String url, int button, String extra) {
        return PocketTestSupport.open(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), url, "Pocket", button, extra));
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void bottomButtonsAndPageCallbacks() throws Exception {
        PocketTestSupport.servers();
        AccountActions.addUser("kate", "secret1");
        WebActivity intro = page(ServerUrls.MINI_INTRO_URL, WebActivity.Button_On_Bottom_Type.GET_MARKET.ordinal(), null);
        WebView web = loaded(intro);
        assertEquals(ServerUrls.MINI_INTRO_URL, shadowOf(web).getLastLoadedUrl());
        Button button = (Button) intro.findViewById(R.id.btn_tips);
        assertEquals(intro.getString(R.string.earn_own_market_btn), button.getText().toString());
        assertTrue(button.isShown());
        button.performClick();
        assertEquals(intro.getString(R.string.is_notlogonNdoo), ShadowToast.getTextOfLatestToast());
        assertEquals(ElrariaLogonActivity.class.getName(), next(intro).getComponent().getClassName());
        AccountTestSupport.logOn("kate", "secret1");
        button.performClick();
        assertEquals(4, next(intro).getIntExtra("fragment_id", 0));

        WebActivity invite = page(ServerUrls.MINI_INVITE_URL, WebActivity.Button_On_Bottom_Type.INVITE_GUY.ordinal(), null);
        loaded(invite);
        Button inviteButton = (Button) invite.findViewById(R.id.btn_tips);
        assertEquals(invite.getString(R.string.earn_invite_guy_btn), inviteButton.getText().toString());
        inviteButton.performClick();
        assertEquals(5, next(invite).getIntExtra("fragment_id", 0));

        ActivityController<WebActivity> tasks = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(
                RuntimeEnvironment.getApplication(), ServerUrls.TASK_LIST_URL + 7, "Tasks", -1, "K8Q2M4TZ")).setup();
        WebView taskPage = loaded(tasks.get());
        assertEquals(android.view.View.GONE, tasks.get().findViewById(R.id.buttom_btn_layout).getVisibility());
        callback(taskPage, 1, "");
        Intent address = next(tasks.get());
        assertEquals(AccountSelectActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(1, address.getIntExtra("fragment_id", 0));
        callback(taskPage, 6, "");
        Intent sms = next(tasks.get());
        assertEquals("smsto:10001", sms.getDataString());
        assertEquals("ktccg#2", sms.getStringExtra("sms_body"));
        callback(taskPage, 5, "");
        assertEquals(3, next(tasks.get()).getIntExtra("fragment_id", 0));
        taskPage.loadUrl("about:blank");
        tasks.pause().resume();
        assertEquals(ServerUrls.TASK_LIST_URL + 7, shadowOf(taskPage).getLastLoadedUrl());
        callback(taskPage, 2, "");
        Fragment fragment = tasks.get().getSupportFragmentManager().findFragmentById(R.id.pager);
        DialogFragment share = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ShareFragmentDialog");
        ((ListView) share.getDialog().findViewById(R.id.share_list_view)).performItemClick(null, 2, 2);
        Intent chooser = next(tasks.get());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(tasks.get().getString(R.string.pocket_task_prize_more, "K8Q2M4TZ"), text);

        // the invite-code page hands a code back to the invitation screen
        PocketActivity apply = PocketTestSupport.open(PocketActivity.class, PocketActivity.createIntent(intro, 4));
        apply.findViewById(R.id.btn_invite_code).performClick();
        ShadowActivity.IntentForResult codePage = shadowOf(apply).getNextStartedActivityForResult();
        WebActivity codes = PocketTestSupport.open(WebActivity.class, codePage.intent);
        callback(loaded(codes), 7, "Q7W3E9R2");
        assertTrue(codes.isFinishing());
        apply.onActivityResult(codePage.requestCode, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        assertEquals("Q7W3E9R2", ((EditText) apply.findViewById(R.id.et_code)).getText().toString());
    }
}
