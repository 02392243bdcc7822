package com.elraria.nmarket.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.MarketServer;
import stubs.server.UserServer;
import stubs.server.UserState;
import unnamed.DbHelper;
import unnamed.UserSession;

/** Shared steps of the account tests: the servers with no users, and waiting for background work. */
public final class AccountTestSupport {
    /** The user-account server servers() started (its records cleared then). */
    static UserServer users;

    private AccountTestSupport() {
    }

    /**
     * The servers, with no users. Called in the test itself: the user server's TLS must start once
     * Robolectric has put Conscrypt in place, as the app's client uses it.
     */
    static MarketServer servers() throws Exception {
        MarketServer market = MarketServer.start();
        users = UserServer.start();
        UserState.get().reset();
        loggedOutWithNoSavedAccounts();
        return market;
    }

    /**
     * A fresh install's state: the app's static session and saved-accounts database outlive a
     * test, and its start logs the last saved account on. Done under the session lock, so that
     * start-up logon has finished first or finds nothing.
     */
    static void loggedOutWithNoSavedAccounts() {
        synchronized (UserSession.getLock()) {
            DbHelper.getWriteDb().delete("t_content", null, null);
            UserSession.getInstance().cookie = "";
            ElrariaMarketApp.getInstance().setAccount(null);
        }
    }

    /** Logs on through the logon screen, as a user does, and waits until it closes. */
    static void logOn(String name, String password) throws InterruptedException {
        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElrariaLogonActivity.class)).setup().get();
        ((EditText) logon.findViewById(R.id.logon_user)).setText(name);
        ((EditText) logon.findViewById(R.id.logon_pwd)).setText(password);
        logon.findViewById(R.id.btn_logon).performClick();
        waitFor(logon::isFinishing);
    }

    /** The next screen the activity starts, waiting for the background work that starts it. */
    static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return sent[0];
    }

    /** The next screen the activity starts for a result, waiting for the background work that starts it. */
    static ShadowActivity.IntentForResult nextStartedForResult(Activity from) throws InterruptedException {
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (sent[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return sent[0];
    }

    /** Runs the main looper in step with the clock until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("timed out");
    }
}
