package com.teltenor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.server.MarketServer;
import stubs.server.PayServer;
import stubs.server.UserServer;
import unnamed.SavedAccount;
import unnamed.MutablePair;
import unnamed.RegisterRequest;

/** What the pay SDK's tests share: the servers, a caller's callback and request, waiting for threads. */
public final class PayTests {
    /** The package of the game that asks the pay service. */
    public static final String GAME = "com.example.game";

    private PayTests() {
    }

    /** The pay service's caller: keeps each result the pay screens hand back. */
    public static final class Caller extends INduoPayCallback.Stub {
        public final List<NduoPayVo> results = new ArrayList<>();

        @Override
        public void onCallback(NduoPayVo vo) {
            results.add(vo);
        }

        public NduoPayVo last() {
            assertEquals("one result", 1, results.size());
            return results.get(0);
        }
    }

    /** Starts the servers; call it from the test (or @Before), where the TLS of the sandbox is set up. */
    public static void startServers() throws Exception {
        MarketServer.start();
        UserServer.start();
        PayServer.start();
    }

    /** A new account on the user server, registered through the SDK's own request. */
    public static SavedAccount register(String username, String password) {
        MutablePair answer = new RegisterRequest(username, password, 1, GAME).execute();
        assertEquals(String.valueOf(answer.second), 0, ((Integer) answer.first).intValue());
        SavedAccount account = (SavedAccount) answer.second;
        account.username = username;
        account.password = password;
        return account;
    }

    /** A game's pay request for the account (price in hundredths). */
    public static NduoPayVo payRequest(SavedAccount account, int price) {
        HashMap params = new HashMap();
        params.put("subject", "100 gems");
        params.put("body", "Gems for the game");
        params.put("price", price);
        params.put("app_key", "gamekey");
        params.put("app_trade_no", "T" + System.nanoTime());
        params.put("server", 1);
        params.put("server_name", "Server 1");
        params.put("userToken", account.token);
        params.put("username", account.username);
        return request("option_pay", params);
    }

    public static NduoPayVo request(String option, HashMap params) {
        NduoPayVo vo = new NduoPayVo();
        vo.optionName = option;
        vo.params = params;
        vo.pkgName = GAME;
        vo.pkgVersion = 1;
        return vo;
    }

    /** Runs the main looper in step with the clock until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the activity starts and opens it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), started[0]);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }
}
