package com.teltenor.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;

import com.teltenor.pay.PayTests;
import com.teltenor.pay.PayTests.Caller;
import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.teltenor.pay.activity.user.AutoLoginActivity;
import com.teltenor.pay.aidl.INduoPayService;
import com.teltenor.pay.aidl.INduoPayService$Stub;
import com.teltenor.pay.aidl.NduoPayVo;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SavedAccount;

/** A game binds the pay service and asks it to log in or pay through INduoPayService.process. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {

    @Before
    public void startServers() throws Exception {
        PayTests.startServers();
    }

    @Test
    public void invalidRequestsAreRefusedAndValidOnesOpenLoginOrPaymentWhoseResultReachesTheCaller() throws Exception {
        Intent bind = new Intent("com.teltenor.pay.aidl.INduoPayService");
        assertEquals(NduoPayService.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(bind, 0).serviceInfo.name);
        NduoPayService service = Robolectric.buildService(NduoPayService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        INduoPayService pay = INduoPayService$Stub.asInterface(binder);

        // no userToken: refused at once with -5, nothing opens
        HashMap params = new HashMap();
        params.put("username", "gamer");
        Caller refused = new Caller();
        pay.process(PayTests.request("option_login", params), refused);
        assertEquals(-5, refused.last().status);
        assertFalse(refused.last().success);
        assertNull(shadowOf(service).getNextStartedActivity());

        // an unknown option is refused too
        params.put("userToken", "t");
        Caller unknown = new Caller();
        pay.process(PayTests.request("option_other", params), unknown);
        assertEquals(-5, unknown.last().status);

        // login opens the auto login screen, with the caller's request
        pay.process(PayTests.request("option_login", params), new Caller());
        Intent login = shadowOf(service).getNextStartedActivity();
        assertEquals(AutoLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("option_login", ((NduoPayVo) login.getParcelableExtra("nduopay_vo")).optionName);

        // pay opens the payment list; leaving it answers the caller -3 (cancelled)
        SavedAccount account = PayTests.register("svcpayer", "secret1");
        Caller payer = new Caller();
        pay.process(PayTests.payRequest(account, 600), payer);
        Intent payment = shadowOf(service).getNextStartedActivity();
        assertEquals(PaymentListActivity.class.getName(), payment.getComponent().getClassName());
        PaymentListActivity list = Robolectric.buildActivity(PaymentListActivity.class, payment).setup().get();
        PayTests.waitFor(() -> false);
        assertEquals(0, payer.results.size());
        list.onBackPressed();
        assertEquals(-3, payer.last().status);
        assertFalse(payer.last().success);
    }
}
