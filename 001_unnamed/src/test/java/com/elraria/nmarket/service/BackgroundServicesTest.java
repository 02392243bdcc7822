package com.elraria.nmarket.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ActionDetailActivity;
import com.elraria.nmarket.activity.PocketTestSupport;
import com.elraria.nmarket.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.server.AccountActions;
import stubs.server.DownloadActions;
import stubs.server.PocketActions;
import stubs.server.UserState.User;
import unnamed.ConversationUris;
import unnamed.MessageContract;
import unnamed.PrefKeys;
import unnamed.SmileStore;

/**
 * The background services, each started as the program starts it (the splash
 * screen's alarms and service starts, the CPA collection's alarm): event and push notifications,
 * chat messages into the message store, the smiley package unpacked, the CPA install report
 * received, the opened apps collected.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    static Application APP;

    @org.junit.Before
    public void app() {
        APP = RuntimeEnvironment.getApplication();
    }

    static SplashActivity splash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(APP, SplashActivity.class));
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The intent of the alarm scheduled last for the service. */
    static Intent alarm(Class<?> service) {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled(service);
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
    }

    /** The alarm scheduled last for the service. */
    static ShadowAlarmManager.ScheduledAlarm scheduled(Class<?> service) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) APP.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
        Collections.reverse(alarms);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The service start the program asked for last. */
    static Intent started(Class<?> service) {
        Intent found = null;
        for (Intent intent = shadowOf(APP).getNextStartedService(); intent != null; intent = shadowOf(APP).getNextStartedService()) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) APP.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void eventStatusAndPushesBecomeNotifications() throws Exception {
        User kate = PocketTestSupport.owner("kate");
        kate.market.put("gifts", new JSONArray().put(new JSONObject().put("prize_id", 3).put("time", System.currentTimeMillis() / 1000 - 60)));
        SplashActivity splash = splash();

        Robolectric.buildIntentService(CheckActivityStatusService.class, alarm(CheckActivityStatusService.class)).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        Notification winners = notification(R.id.notification_action_id + 302);
        assertEquals(splash.getString(R.string.announced_winners), title(winners));
        assertEquals(splash.getString(R.string.activity_is) + "Racing cup", winners.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent event = shadowOf(winners.contentIntent).getSavedIntent();
        assertEquals(ActionDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(302, event.getIntExtra("activity_id", 0));
        assertNotNull(notification(R.id.notification_action_id + 301));
        assertNull(notification(R.id.notification_action_id + 303));
        assertEquals(splash.getString(R.string.action_gift_notify_title), title(notification(R.id.notification_gift_status)));
        assertTrue(PrefKeys.actionStatus.get() > 0);

        // the splash schedules the push fetch as it leaves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long fetched = android.os.SystemClock.elapsedRealtime();
        Robolectric.buildIntentService(PushFetchService.class, alarm(PushFetchService.class)).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gift packs for Sky Racer", title(notification(72)));
        assertEquals("Space Miner 1.3", title(notification(71)));
        assertNull(notification(73));
        assertNull(notification(74));
        // the next fetch in the hours the server named (the app's threads may move the clock on)
        long next = scheduled(PushFetchService.class).triggerAtTime - 6 * 3600 * 1000L;
        assertTrue(next >= fetched && next <= android.os.SystemClock.elapsedRealtime());
    }

    @Test
    public void messagesAndSmileysAreFetchedIntoTheStores() throws Exception {
        PocketTestSupport.servers();
        User kate = AccountActions.addUser("kate", "secret1");
        User sam = AccountActions.addUser("sam", "secret1");
        PocketActions.open(kate, "ELRA2014");
        PocketActions.open(sam, kate.market.getJSONArray("ivcodes").getString(0));
        PocketActions.message(sam, kate, 1, "Hi Kate", 0);
        splash();
        Intent messages = started(MessageFetchService.class);
        // the user logs on once the start has settled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PocketTestSupport.logOn("kate", "secret1");
        Robolectric.buildService(MessageFetchService.class, messages).create().startCommand(0, 1);
        PocketTestSupport.waitFor(() -> ConversationUris.getUnreadCount(APP) == 1);
        try (Cursor cursor = APP.getContentResolver().query(MessageContract.MESSAGE_URI, new String[]{"body"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Hi Kate", cursor.getString(0));
        }

        Robolectric.buildService(SmileDownloadService.class, new Intent(APP, SmileDownloadService.class)).create().startCommand(0, 1);
        File faces = new File(SmileStore.getSmileDir(APP), "a/desc.txt");
        PocketTestSupport.waitFor(() -> faces.exists() && PrefKeys.smileVersionNo.get() == 2);
        List<?> tabs = SmileStore.loadSmileTabs(SmileStore.getSmileDir(APP));
        assertEquals(2, tabs.size());
        assertTrue(new File(SmileStore.getSmileDir(APP), "b/b2.png").exists());
    }

    @Test
    public void installsAreReportedAndOpenedAppsCollected() throws Exception {
        PocketTestSupport.owner("kate");
        File apk = new File(APP.getCacheDir(), "puzzlegarden.apk");
        Files.write(apk.toPath(), DownloadActions.apk("com.example.game.puzzlegarden", 12, "1.2", "Puzzle Garden", 3257));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game.puzzlegarden";
        info.versionCode = 12;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(APP.getPackageManager()).installPackage(info);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName));
        for (android.content.BroadcastReceiver receiver : shadowOf(APP).getReceiversForIntent(added)) {
            receiver.onReceive(APP, added);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent sync = alarm(CpaSyncService.class);
        Robolectric.buildService(CpaSyncService.class, sync).create().startCommand(0, 1);
        PocketTestSupport.waitFor(() -> PocketActions.cpaReports.size() == 1);
        JSONObject installed = null;
        for (int i = 0; i < PocketActions.cpaReports.get(0).length(); i++) {
            JSONObject entry = PocketActions.cpaReports.get(0).getJSONObject(i);
            installed = "com.example.game.puzzlegarden".equals(entry.getString("package_name")) ? entry : installed;
        }
        assertNotNull(installed);
        assertEquals(md5(apk), installed.getString("package_md5"));

        splash();
        shadowOf((ActivityManager) APP.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running(info.packageName)));
        // collected every hour from the start; what it finds goes to the analytics agent, which
        // this build leaves off (no FLURRY_LOG meta-data), so only the run itself is seen here
        assertEquals(AlarmManager.INTERVAL_HOUR, scheduled(OpenedSoftCollectService.class).interval);
        Robolectric.buildIntentService(OpenedSoftCollectService.class, alarm(OpenedSoftCollectService.class)).create().handleIntent();
    }

    static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static ActivityManager.RunningAppProcessInfo running(String packageName) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 4242, new String[]{packageName});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return process;
    }
}
