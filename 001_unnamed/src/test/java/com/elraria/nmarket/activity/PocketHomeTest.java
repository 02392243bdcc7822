package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.UserState.User;
import unnamed.ServerUrls;

/**
 * The pocket home's figures; withdrawing (at least 100 and a bank card); the
 * home-screen shortcut; the help and task pages and the invite entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketHomeTest {
    static PocketHomeActivity home() throws InterruptedException {
        PocketHomeActivity home = PocketTestSupport.open(PocketHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PocketHomeActivity.class));
        waitFor(() -> !text(home, R.id.my_benefit_now).isEmpty());
        return home;
    }

    static String text(PocketHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsIncomeAndWithdrawsWithACardFromOneHundred() throws Exception {
        User kate = PocketTestSupport.owner("kate");
        long now = System.currentTimeMillis() / 1000;
        PocketTestSupport.entry(kate, 2, 30, now - 90 * 86400);
        PocketTestSupport.entry(kate, 2, 80, now - 40 * 86400);
        PocketTestSupport.entry(kate, 1, 20, now - 10 * 86400);
        PocketTestSupport.entry(kate, 2, 12.5, now - 86400);
        kate.market.put("installs", 7);

        PocketHomeActivity home = home();
        assertEquals("102.50", text(home, R.id.my_benefit_now));
        assertEquals("12.5", text(home, R.id.yestoday_benefit));
        assertEquals("122.5", text(home, R.id.total_benefit));
        assertEquals("7", text(home, R.id.installed_my_market_count));
        Date settle = Date.from(LocalDate.now().plusMonths(1).withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(settle), text(home, R.id.next_bill_date));

        home.findViewById(R.id.withdraw).performClick();
        assertEquals(AccountBankcardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        kate.market.put("bank", new JSONObject().put("bank_card_id", "6222020200112233445").put("bank_account", "Kate Doe"));
        home = home();
        home.findViewById(R.id.withdraw).performClick();
        assertEquals(home.getString(R.string.pocket_withdraw_success), ShadowToast.getTextOfLatestToast());
        PocketTestSupport.entry(kate, 1, 2.51, now);
        home = home();
        assertEquals("99.99", text(home, R.id.my_benefit_now));
        home.findViewById(R.id.withdraw).performClick();
        assertEquals(home.getString(R.string.pocket_less_withdraw, 100), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.shortcut).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0).performClick();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(new ComponentName(home, PocketHomeActivity.class), launch.getComponent());
        assertEquals(home.getString(R.string.pocket_shortcut_success), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.help).performClick();
        assertEquals(ServerUrls.MINI_HELP_URL, shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        home.findViewById(R.id.getmoney_task).performClick();
        Intent task = shadowOf(home).getNextStartedActivity();
        assertEquals(ServerUrls.TASK_LIST_URL + kate.uid, task.getStringExtra("url"));
        assertEquals(kate.market.getJSONObject("pocket").getString("shorturl"), task.getStringExtra("extra_arg"));
        home.findViewById(R.id.invite_friends).performClick();
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(PocketActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(6, invite.getIntExtra("fragment_id", 0));
        assertTrue(home.findViewById(R.id.invite_friends).isShown());
    }
}
