package com.elraria.nmarket.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubs.server.AccountActions;
import stubs.server.ActivityActions;
import stubs.server.PocketActions;
import stubs.server.UserState.User;

/** Shared steps of the pocket tests: a logged-on user who owns a pocket market. */
public final class PocketTestSupport {
    private PocketTestSupport() {
    }

    /** The servers with no users, events and pocket state as shipped. */
    public static void servers() throws Exception {
        AccountTestSupport.servers();
        ActivityActions.reset();
        PocketActions.reset();
    }

    /** A user who opened a pocket market earlier with one of the market's codes, logged on now. */
    public static User owner(String name) throws Exception {
        servers();
        User user = AccountActions.addUser(name, "secret1");
        PocketActions.open(user, "ELRA2014");
        AccountTestSupport.logOn(name, "secret1");
        return user;
    }

    /** Logs the user on through the logon screen. */
    public static void logOn(String name, String password) throws InterruptedException {
        AccountTestSupport.logOn(name, password);
    }

    /** Runs the main looper in step with the clock until the condition holds (at most 5 s). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        AccountTestSupport.waitFor(condition);
    }

    /** An entry of the user's account: type 2 income, 1 payment; date in seconds. */
    public static void entry(User user, int type, double money, long date) throws Exception {
        if (!user.market.has("income")) {
            user.market.put("income", new JSONArray());
        }
        user.market.getJSONArray("income").put(new JSONObject().put("item_type", type).put("money", money).put("item_date", date));
    }

    /** The screen the intent starts, set up and shown. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
