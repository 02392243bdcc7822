package com.solrovia.android.moboplay.web;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.detail.activity.DetailActivity;
import com.solrovia.android.moboplay.web.x5.GameWebViewActivity;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.teltenor.pay.aidl.NduoPayVo;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.MoboServer;

/** The moboplay web pages and H5 games with their script bridges and the game's pay. */
@RunWith(RobolectricTestRunner.class)
public class MoboWebTest {
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    /** The browser inside the X5 web view. */
    static android.webkit.WebView browser(android.view.View x5) {
        return (android.webkit.WebView) ((ViewGroup) x5).getChildAt(0);
    }

    /** A page's script calling a method of the bridge object the screen put in under the name. */
    static Object script(android.webkit.WebView view, String bridge, String method, Object... args) throws Exception {
        Object object = shadowOf(view).getJavascriptInterface(bridge);
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(object, args);
                idle();
                return result;
            }
        }
        throw new AssertionError("no " + bridge + "." + method);
    }

    @Test
    public void pageWithTheAndroidBridgeDownloadsOpensAndCloses() throws Exception {
        MoboTestSupport.freeSpace(500);
        String url = "http://www.appstore.example/webv2/activity/summer?title=Summer%20event";
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("URL", url));
        android.webkit.WebView view = browser(page.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("Summer event", ((TextView) page.findViewById(R.id.common_back)).getText().toString());

        // the page's script: is an app installed, download it, open its detail, a toast
        assertEquals(false, script(view, "Android", "isInstalled", "com.example.app.musicbox"));
        JSONObject app = new JSONObject().put("resId", "1019").put("identifier", "com.example.app.musicbox")
                .put("name", "Music Box").put("versionCode", 13).put("downloadUrl", "http://www.appstore.example/files/apk/1019.apk");
        script(view, "Android", "download", app.toString());
        waitFor(() -> DownloadManager.getInstance().hasTask("com.example.app.musicbox"));
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTask("com.example.app.musicbox"), true);
        script(view, "Android", "openDetail", app.toString());
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MoboServer.HOST + "/soft/detail?resid=1019", detail.getStringExtra("URL"));
        script(view, "Android", "toast", "Good luck");
        assertEquals("Good luck", ShadowToast.getTextOfLatestToast());

        // links: an apk is downloaded, an app detail opens the detail screen
        ShadowWebView shadow = shadowOf(view);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.appstore.example/files/apk/1003.apk"));
        assertTrue(DownloadManager.getInstance().hasTask("1003"));
        DownloadManager.getInstance().removeTask(DownloadManager.getInstance().getTask("1003"), true);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, MoboServer.HOST + "/soft/detail?resid=1002"));
        assertEquals(DetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        script(view, "Android", "close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void gamePaysThroughTheOrderAndThePaySdk() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "77";
        user.userName = "kira";
        user.nickname = "Kira";
        user.headUrl = "http://www.appstore.example/files/pic/kira.png";
        user.userToken = "token-77";
        CurrentUserStore.setCurrentUser(user);
        Intent intent = GameWebViewActivity.createIntent(RuntimeEnvironment.getApplication(),
                "http://www.appstore.example/webv2/game/tower?ndaction=2");
        GameWebViewActivity game = open(GameWebViewActivity.class, intent);
        android.webkit.WebView view = browser(game.findViewById(R.id.webview));
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://www.appstore.example/webv2/game/tower?ndaction=2&uid=77&nick=Kira"));

        // an order the server refuses: the game is told the payment failed
        JSONObject order = new JSONObject().put("app_id", "g1").put("subject", "100 gems").put("body", "Gems")
                .put("price", 0).put("app_key", "k1").put("server", 1).put("server_name", "S1")
                .put("app_trade_no", "T1").put("ext_data", "x").put("timestamp", 1400000000L).put("sign", "s");
        script(view, "nduomarket", "pay", order.toString());
        waitFor(() -> shadowOf(view).getLastLoadedUrl().contains("nduomarketPayResult(false)"));
        assertEquals(game.getString(R.string.h5_game_pay_failed), ShadowToast.getTextOfLatestToast());

        // a good order opens the pay SDK's payment choice with the order and the user
        script(view, "nduomarket", "pay", order.put("price", 600).toString());
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(1, server.orders.size());
        assertEquals("600", server.orders.get(0).get("price"));
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(PaymentListActivity.class.getName(), pay.getComponent().getClassName());
        NduoPayVo vo = (NduoPayVo) pay.getExtras().get("nduopay_vo");
        Map<?, ?> params = vo.params;
        assertEquals("100 gems", params.get("subject"));
        assertEquals(600, params.get("price"));
        assertEquals("token-77", params.get("userToken"));
        CurrentUserStore.setCurrentUser(null);
    }
}
