package com.elraria.nmarket.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.user.ElrariaLicenseActivity;
import com.elraria.nmarket.wxapi.PendingPayResult;
import com.elraria.nmarket.wxapi.WXPayEntryActivity;
import com.teltenor.pay.PayTests;
import com.teltenor.pay.PayTests.Caller;
import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.teltenor.pay.aidl.NduoPayVo;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.SavedAccount;
import unnamed.PayApiClient;
import unnamed.UserSessionHelper;

/** The market's own skins of the SDK's pay screens, and WeChat pay's answers. */
@RunWith(RobolectricTestRunner.class)
public class MarketPaySkinsTest {
    SavedAccount account;
    Caller caller;

    @Before
    public void setUp() throws Exception {
        PayTests.startServers();
        account = PayTests.register("skin" + System.nanoTime() % 100000, "secret1");
    }

    /** The charge channel list, as the charge screen opens it for 20 coins. */
    NbPaymentsListActivity chargeList() throws Exception {
        NduoPayVo vo = PayTests.payRequest(account, 2000);
        vo.pkgName = "com.elraria.nyuangame";
        vo.params.put("app_key", "nyuangame");
        caller = new Caller();
        NbPaymentsListActivity list = Robolectric.buildActivity(NbPaymentsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NbPaymentsListActivity.class).putExtra("nduopay_vo", vo)
                        .putExtra("nduopay_callback_key", UserSessionHelper.registerCallback(caller))).setup().get();
        PayTests.waitFor(() -> ((ListView) list.findViewById(R.id.channel_list)).getAdapter() != null);
        return list;
    }

    static void tap(NbPaymentsListActivity list, String payKey) throws InterruptedException {
        // a list opened again fetches its channels again
        PayTests.waitFor(() -> list.channelItems != null);
        for (int i = 0; i < list.channelItems.size(); i++) {
            if (payKey.equals(((HashMap) list.channelItems.get(i)).get("paykey"))) {
                shadowOf((ListView) list.findViewById(R.id.channel_list)).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no channel " + payKey);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tabs_sliding).findViewById(R.id.text)).getText().toString();
    }

    static Object js(Activity activity, String name) {
        return shadowOf((WebView) activity.findViewById(R.id.content)).getJavascriptInterface(name);
    }

    /** What the page's script calls on the object the screen handed it. */
    static void call(Object js, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(js, args);
                return;
            }
        }
        throw new AssertionError("no " + method);
    }

    @Test
    public void chargeScreensOpenTheMarketsSkinsUnderTheirTitles() throws Exception {
        // feedback: the market's own channel
        NbPaymentsListActivity list = chargeList();
        list.findViewById(R.id.feedback_btn).performClick();
        ChargeFeedbackActivity feedback = PayTests.next(list, ChargeFeedbackActivity.class);
        assertEquals(feedback.getString(R.string.feedback_title), title(feedback));
        PayTests.waitFor(() -> shadowOf((WebView) feedback.findViewById(R.id.content)).getLastLoadedUrl() != null);
        assertEquals(PayApiClient.payBaseUrl + "/feedback/view/channelId/1",
                shadowOf((WebView) feedback.findViewById(R.id.content)).getLastLoadedUrl());
        Object page = js(feedback, "androidObj");
        call(page, "close");
        list = PayTests.next(feedback, NbPaymentsListActivity.class);

        // card: asks before leaving, and goes back to the list
        tap(list, "shenzhoufu");
        ChargeShenZhouFuActivity card = PayTests.next(list, ChargeShenZhouFuActivity.class);
        assertEquals(card.getString(R.string.channel_title_cardpay), title(card));
        assertEquals("20.0", ((TextView) card.findViewById(R.id.product_price)).getText().toString());
        card.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = PayTests.next(card, NbPaymentsListActivity.class);

        // cash desk: the order's page under the channel's title; its result reaches the caller
        tap(list, "alipay_wap");
        ChargeCashDeskActivity desk = PayTests.next(list, ChargeCashDeskActivity.class);
        assertEquals(desk.getString(R.string.channel_title_alipay_web), title(desk));
        assertTrue(shadowOf((WebView) desk.findViewById(R.id.content)).getLastLoadedUrl()
                .startsWith("https://pay.service.example/open/cashDesk/"));
        Object cashDesk = js(desk, "nduoCallback");
        call(cashDesk, "result", true, "paid");
        call(cashDesk, "close");
        assertEquals(0, caller.last().status);
        assertEquals("paid", caller.last().message);

        // the license, closed at once
        ElrariaLicenseActivity license = Robolectric.buildActivity(ElrariaLicenseActivity.class).setup().get();
        assertEquals("file:///android_asset/license.html",
                shadowOf((WebView) license.findViewById(R.id.content)).getLastLoadedUrl());
        license.findViewById(R.id.btn_ok).performClick();
        assertTrue(license.isFinishing());
    }

    /** WeChat answers the entry activity; the pending order's caller gets ok, cancel or failure. */
    Caller wechat(int errCode, boolean noPaymentList, Class<?> expectedNext) {
        PendingPayResult pending = new PendingPayResult();
        Caller wx = new Caller();
        pending.callbackKey = UserSessionHelper.registerCallback(wx);
        pending.payVo = PayTests.payRequest(account, 600);
        pending.noPaymentList = noPaymentList;
        WXPayEntryActivity.setPendingResult(pending);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                        .putExtra("wx_resp_type", 5).putExtra("wx_resp_errcode", errCode)).setup().get();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        if (expectedNext == null) {
            assertNull(next);
        } else {
            assertEquals(expectedNext.getName(), next.getComponent().getClassName());
            assertEquals(pending.payVo.status, ((NduoPayVo) next.getParcelableExtra("nduopay_vo")).status);
        }
        return wx;
    }

    @Test
    public void weChatPayAnswersOkCancelAndFailure() {
        assertEquals(0, wechat(0, false, null).last().status);

        // cancelled: back to the payment list to choose again, nothing reported yet
        Caller cancelled = wechat(-2, false, PaymentListActivity.class);
        assertEquals(0, cancelled.results.size());

        // failed, with no list to go back to
        Caller failed = wechat(-1, true, null);
        assertEquals(-6, failed.last().status);
        assertFalse(failed.last().success);
    }
}
