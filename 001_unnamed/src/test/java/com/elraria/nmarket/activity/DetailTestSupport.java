package com.elraria.nmarket.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.elraria.nmarket.R;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.server.MarketServer;
import stubs.server.UserServer;
import unnamed.SavedAccount;
import unnamed.MarketAccountManager;
import unnamed.AppDetailFragment;
import unnamed.DbHelper;
import unnamed.MutablePair;
import unnamed.UserSession;
import unnamed.UserSessionHelper;

/** Shared steps of the app detail tests: opening the screen, logging in, waiting. */
final class DetailTestSupport {
    private DetailTestSupport() {
    }

    /** Before each test: the market server, with no user logged in. */
    static MarketServer servers() throws Exception {
        loggedOut();
        return MarketServer.start();
    }

    /** The detail screen as the lists open it: DetailActivity.start with the row's extras. */
    static DetailActivity openDetail(int aid, int pkgId) throws InterruptedException {
        return open(extras(aid, pkgId));
    }

    static Bundle extras(int aid, int pkgId) {
        Bundle extras = new Bundle();
        extras.putInt("aid", aid);
        extras.putInt("pkgid", pkgId);
        extras.putInt("download_type", 2);
        return extras;
    }

    static DetailActivity open(Bundle extras) throws InterruptedException {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        DetailActivity.start(app, extras);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> introShown(detail));
        return detail;
    }

    /** The intro page has drawn the app (its action button shows the app's state). */
    static boolean introShown(DetailActivity detail) {
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page instanceof AppDetailFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.tv_app_state).getTag() != null;
            }
        }
        return false;
    }

    /** Taps the detail screen's tab at the index. */
    static void tab(DetailActivity detail, int index) {
        ((ViewGroup) detail.findViewById(R.id.tabs_container)).getChildAt(index).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(DetailActivity detail, Class<T> type) {
        for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (T) page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * No user, as on a phone where nobody has logged in: no stored account (so the start-up login
     * has none to use) and none in the app. Under the session lock, so a start-up login that is
     * under way ends first.
     */
    static void loggedOut() {
        synchronized (UserSession.getLock()) {
            DbHelper.getWriteDb().delete("t_content", null, null);
            ElrariaMarketApp.getInstance().setAccount(null);
        }
    }

    /**
     * Registers a new user through the app's own quick registration and logs the session in. The
     * user servers start here, inside the test, where the TLS provider is the one the app uses.
     */
    static void logIn(String username) throws Exception {
        UserServer.start();
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        MarketAccountManager.ensureAuthToken();
        MutablePair result = UserSessionHelper.login(app, UserSession.getInstance().cookie, username, "pw-" + username, true);
        if (!(result.second instanceof SavedAccount)) {
            throw new AssertionError(result.first + " " + result.second);
        }
        // as the logon does with a logged-in result
        MarketAccountManager.saveAccountFromResult((SavedAccount) result.second);
        MarketAccountManager.syncThirdAccounts();
        app.notifyListeners(0);
    }

    /** Runs the main looper in step with the clock until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
