package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.DownloadTestSupport.notification;
import static com.elraria.nmarket.activity.DownloadTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.elraria.nmarket.R;
import com.elraria.nmarket.service.UpdateAppService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.server.MarketServer;

/**
 * The splash sets the market's own update check to run at once and every 48 h;
 * when the market has a newer release, a notification offers it and opens the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    @Test
    public void theCheckEvery48HoursNotifiesANewerMarketThatOpensTheSplash() throws Exception {
        MarketServer server = MarketServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, LaunchTest.launcherIntent()).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm();
        assertEquals(48L * 60 * 60 * 1000, alarm.getIntervalMs());
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UpdateAppService.class.getName(), check.getComponent().getClassName());

        // the market is as new as this one: no notification
        Robolectric.buildIntentService(UpdateAppService.class, check).create().handleIntent();
        settle();
        assertTrue(server.asked.contains("updateMarket"));
        assertNull(notification(1534231));

        JSONObject market = server.catalog.getJSONObject("market");
        int current = market.getInt("versionCode");
        try {
            market.put("versionCode", current + 1);
            Robolectric.buildIntentService(UpdateAppService.class, check).create().handleIntent();
            settle();
        } finally {
            market.put("versionCode", current);
        }
        android.app.Notification update = notification(1534231);
        assertNotNull(update);
        assertEquals(splash.getString(R.string.nduo_market_update_title_notification),
                update.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(update.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }
}
