package com.teltenor.pay.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.teltenor.pay.PayTests;
import com.teltenor.pay.PayTests.Caller;
import com.teltenor.pay.aidl.NduoPayVo;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayServer;
import stubs.server.UserState;
import unnamed.SavedAccount;
import unnamed.PayResult;
import unnamed.UserSessionHelper;

/** The payment list, its channels from the pay server and each channel's way to a result. */
@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {
    PayServer pay;
    SavedAccount account;
    Caller caller;

    @Before
    public void setUp() throws Exception {
        PayTests.startServers();
        pay = PayServer.start();
        account = PayTests.register("payer" + System.nanoTime() % 100000, "secret1");
    }

    /** Opens the list as the pay service does, for a new caller. */
    PaymentListActivity open(NduoPayVo vo) throws Exception {
        caller = new Caller();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentListActivity.class)
                .putExtra("nduopay_vo", vo)
                .putExtra("nduopay_callback_key", UserSessionHelper.registerCallback(caller));
        PaymentListActivity list = Robolectric.buildActivity(PaymentListActivity.class, intent).setup().get();
        ListView channels = (ListView) list.findViewById(R.id.channel_list);
        PayTests.waitFor(() -> channels.getAdapter() != null);
        return list;
    }

    static void tap(PaymentListActivity list, String payKey) {
        List items = list.channelItems;
        for (int i = 0; i < items.size(); i++) {
            if (payKey.equals(((HashMap) items.get(i)).get("paykey"))) {
                shadowOf((ListView) list.findViewById(R.id.channel_list)).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no channel " + payKey);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void missingParamsAnswerMinus5AndTheListShowsTheServersChannelsAndPaysFromTheBalance() throws Exception {
        for (String required : new String[]{"subject", "price", "app_trade_no", "userToken", "username"}) {
            NduoPayVo vo = PayTests.payRequest(account, 600);
            vo.params.remove(required);
            PaymentListActivity list = open(vo);
            assertTrue(required, list.isFinishing());
            assertEquals(required, -5, caller.last().status);
        }

        PaymentListActivity list = open(PayTests.payRequest(account, 600));
        assertFalse(list.isFinishing());
        assertEquals("100 gems", ((TextView) list.findViewById(R.id.product_name)).getText().toString());
        assertEquals("6", ((TextView) list.findViewById(R.id.product_price)).getText().toString());
        ListView channels = (ListView) list.findViewById(R.id.channel_list);
        assertEquals(10, channels.getAdapter().getCount());
        assertEquals(list.getString(R.string.channel_name_ndoo), ((HashMap) channels.getAdapter().getItem(0)).get("name"));
        assertEquals(list.getString(R.string.channel_name_shengpay), ((HashMap) channels.getAdapter().getItem(9)).get("name"));
        assertTrue(pay.asked().contains("pay_payKey"));

        // the balance needs the account this game logged in with
        tap(list, "nyuanpay");
        assertEquals(list.getString(R.string.nb_pay_relogin_notice), ShadowToast.getTextOfLatestToast());
        UserSessionHelper.saveLocalAccount(account.userId, PayTests.GAME, account.username, account.password, account.token);

        // a balance below the price
        tap(list, "nyuanpay");
        PayTests.next(list, NbNotEnoughActivity.class);

        // enough: the order is placed, and pays once the platform has taken the coins
        UserState.get().byToken(account.token).nyuan = 1000;
        list = open(PayTests.payRequest(account, 600));
        tap(list, "nyuanpay");
        NbEnoughActivity enough = PayTests.next(list, NbEnoughActivity.class);
        assertEquals("6.0", ((TextView) enough.findViewById(R.id.product_price)).getText().toString());
        click(enough, R.id.btn_commit);
        PayTests.waitFor(() -> pay.lastOrder() != null && !enough.isLoading());
        assertFalse(enough.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not paid"));
        pay.markPaid(pay.lastOrder().id);
        click(enough, R.id.btn_commit);
        PayTests.waitFor(enough::isFinishing);
        assertEquals(0, caller.last().status);
        assertTrue(caller.last().success);
        assertEquals(400, UserState.get().byToken(account.token).nyuan);
    }

    @Test
    public void cardCashDeskAndAlipayChannelsAnswerOkFailOrCancel() throws Exception {
        // card: face value, number and password; paid once the test pays the order
        PaymentListActivity list = open(PayTests.payRequest(account, 600));
        tap(list, "shenzhoufu");
        ShenZhouFuActivity card = PayTests.next(list, ShenZhouFuActivity.class);
        click(card, R.id.btn_commit);
        assertEquals(card.getString(R.string.nduo_shenzhoufu_input_error), ShadowToast.getTextOfLatestToast());
        click(card, R.id.radio_3);
        ((EditText) card.findViewById(R.id.card_no)).setText("12345678");
        ((EditText) card.findViewById(R.id.pwd)).setText("8765");
        click(card, R.id.btn_commit);
        PayTests.waitFor(() -> pay.lastOrder() != null && !card.isLoading());
        assertEquals(50, pay.lastOrder().cardAmount);
        assertEquals("shenzhoufu", pay.lastOrder().payKey);
        pay.markPaid(pay.lastOrder().id);
        click(card, R.id.btn_commit);
        PayTests.waitFor(card::isFinishing);
        assertEquals(0, caller.last().status);

        // cash desk: the server's page for the order, which reports through nduoCallback
        list = open(PayTests.payRequest(account, 600));
        tap(list, "alipay_wap");
        CashDeskActivity desk = PayTests.next(list, CashDeskActivity.class);
        assertEquals(list.getString(R.string.channel_title_alipay_web),
                ((TextView) desk.findViewById(R.id.title_textview)).getText().toString());
        String page = shadowOf((android.webkit.WebView) desk.findViewById(R.id.content)).getLastLoadedUrl();
        assertEquals("https://pay.service.example/open/cashDesk/" + pay.lastOrder().id, page);
        Object js = shadowOf((android.webkit.WebView) desk.findViewById(R.id.content)).getJavascriptInterface("nduoCallback");
        js.getClass().getMethod("result", boolean.class, String.class).invoke(js, false, "declined");
        js.getClass().getMethod("close").invoke(js);
        assertEquals(-6, caller.last().status);
        assertEquals("declined", caller.last().message);

        // Back on an open cash desk asks first; OK goes back to the list, whose Back cancels
        list = open(PayTests.payRequest(account, 600));
        tap(list, "tencent");
        desk = PayTests.next(list, CashDeskActivity.class);
        desk.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = PayTests.next(desk, PaymentListActivity.class);
        assertEquals(0, caller.results.size());
        list.onBackPressed();
        assertEquals(-3, caller.last().status);

        // Alipay: the order goes to the Alipay client, whose stand-in cancels; the list stays for
        // another channel and hands the cancel on when left
        list = open(PayTests.payRequest(account, 600));
        tap(list, "alipay");
        PaymentListActivity alipay = list;
        PayTests.waitFor(() -> alipay.payVo.status == -3);
        assertEquals(-3, alipay.payVo.status);
        assertEquals("alipay", pay.lastOrder().payKey);
        assertFalse(pay.lastOrder().paid);
        assertFalse(alipay.isFinishing());
        alipay.onBackPressed();
        assertEquals(-3, caller.last().status);
        assertEquals(PayResult.Cancelled.getMemo(), caller.last().message);
    }
}
