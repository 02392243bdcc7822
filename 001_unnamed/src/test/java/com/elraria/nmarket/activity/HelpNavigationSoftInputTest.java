package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elraria.nmarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.PocketActions;
import stubs.server.UserState;

import unnamed.PrefKeys;

/** The guide's pages lead to the market; navigation opens the main screen; a nickname is edited. */
@RunWith(RobolectricTestRunner.class)
public class HelpNavigationSoftInputTest {

    /** A finger swipe from right to left over the page. */
    static void swipeLeft(View page) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    static View shownPage(HelpActivity help) {
        for (View page : HelpActivity.getImageViews(help)) {
            if (page.getVisibility() == View.VISIBLE) {
                return page;
            }
        }
        return null;
    }

    /**
     * The market screen hosts its tabs with a LocalActivityManager, which launches them through
     * the process's ActivityThread; this Robolectric's ActivityThread can't answer whether an
     * intent is an SDK sandbox's (Android answers no for the app's own screens).
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @Test
    @Config(shadows = NoSandbox.class)
    public void theGuidesPagesSwipeOnAndTheLastLeadsToTheMarket() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)).setup().get();
        View[] pages = HelpActivity.getImageViews(help);
        assertEquals(pages[0], shownPage(help));
        for (int page = 1; page < 3; page++) {
            swipeLeft(shownPage(help));
            View next = pages[page];
            MoreTab.waitFor(() -> shownPage(help) == next);
            assertEquals(next, shownPage(help));
        }
        swipeLeft(shownPage(help));
        MoreTab.waitFor(help::isFinishing);
        assertTrue(help.isFinishing());
        Intent market = shadowOf(help).getNextStartedActivity();
        assertEquals(ElrariaMarketActivity.class.getName(), market.getComponent().getClassName());
        ElrariaMarketActivity screen = Robolectric.buildActivity(ElrariaMarketActivity.class, market).setup().get();
        assertFalse(screen.isFinishing());
        // its first tab's screen is shown in it
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.main_content)).getChildCount());
    }

    @Test
    public void navigationSetsItsFlagAndOpensTheMainScreen() {
        PrefKeys.navigation.set(false);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)).setup().get();
        assertTrue(PrefKeys.navigation.get());
        assertEquals(MainActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNicknameIsRequiredAndSaved() throws Exception {
        UserState.User alice = PocketTestSupport.owner("alice");
        UserState.User ann = AccountActions.addUser("ann", "secret1");
        PocketActions.open(ann, alice.market.getJSONArray("ivcodes").getString(0));
        // as the pocket's invited users list opens it for one of them
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SoftInputActivity.class)
                .putExtra("fragment_id", 1).putExtra("user_id", ann.uid);
        SoftInputActivity screen = Robolectric.buildActivity(SoftInputActivity.class, edit).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.nickname);

        name.setText("   ");
        screen.findViewById(R.id.ok).performClick();
        assertEquals(screen.getString(R.string.nickname_is_required), ShadowToast.getTextOfLatestToast());

        name.setText("Cousin Ann");
        screen.findViewById(R.id.ok).performClick();
        MoreTab.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.account_save_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Cousin Ann", shadowOf(screen).getResultIntent().getStringExtra("data"));
        assertEquals("Cousin Ann", alice.market.getJSONObject("showNames").getString(String.valueOf(ann.uid)));
    }
}
