package com.elraria.nmarket.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elraria.nmarket.download.Download;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowPausedLooper;

import unnamed.DownloadHost;

/**
 * The application of every test: Robolectric takes "Test" + the manifest's application class when
 * the test classes hold one. One JVM runs all the tests and each test is a new start of the
 * program, but here the program's static state outlives a test, unlike a process: its singletons
 * (the message, download and ignore stores, the session, the databases they opened in an earlier
 * test's folder), the moboplay part's start that runs once (PandaSpace.init keeps the first test's
 * context) and its screens' flags. So before the program starts, this sets that state back to how
 * a new process has it, and the program then starts as it does.
 */
public class TestElrariaMarketApp extends ElrariaMarketApp {
    /** Cleared before the content providers are made (they open the stores): class, field, value. */
    private static final Object[][] PROCESS_STATE = {
            // the market
            {"unnamed.MessageDatabaseHelper", "instance", null},
            {"unnamed.DbHelper", "readDb", null},
            {"unnamed.DbHelper", "writeDb", null},
            {"unnamed.UserSession", "instance", null},
            {"unnamed.SessionManager", "instance", null},
            {"unnamed.SessionManager", "lastSessionTime", 0L},
            {"unnamed.ProtocolBase", "lastThreadId", 0L},
            {"unnamed.ProtocolBase", "sessionActive", false},
            {"unnamed.UserSessionHelper", "callbackRegistry", CLEAR.ED},
            {"unnamed.UserSessionHelper", "callbackCount", 0},
            {"unnamed.LogonSettingFragment", "callbacks", CLEAR.ED},
            {"unnamed.MainSearchFragment", "searchHistory", CLEAR.ED},
            {"unnamed.MarketTabClickListener", "history", CLEAR.ED},
            {"unnamed.FavoriteManager", "instance", null},
            {"unnamed.UpdateManager", "instance", null},
            {"unnamed.ShareManager", "instance", null},
            {"unnamed.ShareRegistry", "instance", null},
            {"unnamed.QqShareProvider", "instance", null},
            {"unnamed.PackageResolver", "instance", null},
            {"unnamed.ApiClientRegistry", "instance", null},
            {"unnamed.Tracer", "instance", null},
            {"unnamed.NotificationHelper", "context", null},
            {"unnamed.AppContext", "context", null},
            {"unnamed.ContentLoader", "isRunning", false},
            {"unnamed.PayResultHolder", "resultMemo", null},
            {"unnamed.TabTracker", "currentTab", 0},
            {"com.elraria.nmarket.activity.ElrariaMarketActivity", "instance", null},
            {"com.elraria.nmarket.activity.ElrariaMarketActivity", "updateCount", 0},
            {"com.elraria.nmarket.activity.ElrariaMarketActivity", "downloadCount", 0},
            {"com.elraria.nmarket.activity.MainActivity", "updateCount", 0},
            {"com.elraria.nmarket.activity.MainActivity", "downloadCount", 0},
            {"com.elraria.nmarket.activity.BackupRecoveryActivity", "recoveryStarted", false},
            {"com.elraria.nmarket.activity.HelpActivity", "currentPage", 0},
            {"com.elraria.nmarket.service.SmileDownloadService", "downloading", false},
            {"com.elraria.nmarket.wxapi.WXPayEntryActivity", "pendingResult", null},
            // the pay SDK: its start runs once (init keeps the first context) and its session
            {"com.teltenor.pay.NduoPayApp", "appContext", null},
            {"com.teltenor.pay.NduoPayApp", "storage", null},
            {"com.teltenor.pay.NduoPayApp", "payHelper", null},
            {"com.teltenor.pay.NduoPayApp", "macAddress", null},
            {"com.teltenor.pay.NduoPayApp", "deviceId", null},
            {"com.teltenor.pay.NduoPayApp", "logger", CLEAR.ED},
            // the moboplay part: its start, stores and screens
            {"com.solrovia.android.moboplay.PandaSpace", "appContext", null},
            {"com.solrovia.android.moboplay.PandaSpace", "foregroundContext", null},
            {"com.solrovia.android.moboplay.PandaSpace", "packageChangeReceiver", null},
            {"com.solrovia.android.moboplay.PandaSpace", "debugReceiver", null},
            {"com.solrovia.android.moboplay.PandaSpace", "autoDownloadReceiver", null},
            {"com.solrovia.android.moboplay.PandaSpace", "screenOffReceiver", null},
            {"com.solrovia.android.moboplay.PandaSpace", "batteryReceiver", null},
            {"com.solrovia.android.moboplay.PandaSpace", "uid", 0},
            {"com.solrovia.android.moboplay.PandaSpace", "currentState", -1},
            {"com.solrovia.android.moboplay.PandaSpace", "currentActivity", null},
            {"com.solrovia.android.moboplay.PandaSpace", "lastOpState", -1},
            {"com.solrovia.android.moboplay.PandaSpace", "initCount", 0},
            {"com.solrovia.android.moboplay.AppInitializer", "instance", null},
            {"com.solrovia.android.moboplay.event.AppConstants", "appActive", false},
            {"com.solrovia.android.moboplay.event.AppConstants", "mainVisible", false},
            {"com.solrovia.android.moboplay.event.AppConstants", "firstRun", false},
            {"com.solrovia.android.moboplay.event.AppConstants", "checkingUpdate", false},
            {"com.solrovia.android.moboplay.event.AppConstants", "cardStatus", 0},
            {"com.solrovia.android.moboplay.event.AppConstants", "activities", CLEAR.ED},
            {"com.solrovia.android.moboplay.event.GlobalData", "searchUri", null},
            {"com.solrovia.android.moboplay.manager.ActivityManagerUtil", "queue", CLEAR.ED},
            {"com.solrovia.android.moboplay.manager.ActivityManagerUtil", "locked", false},
            {"com.solrovia.android.moboplay.manager.ActivityManagerUtil", "paused", false},
            {"com.solrovia.android.moboplay.manager.ActivityManagerUtil", "showing", false},
            {"com.solrovia.android.moboplay.data.DataManager", "instance", null},
            {"com.solrovia.android.moboplay.ignore.IgnoreManager", "instance", null},
            {"com.solrovia.android.moboplay.notify.MessageStore", "instance", null},
            {"com.solrovia.android.moboplay.notify.NotifyManager", "instance", null},
            {"com.solrovia.android.moboplay.notify.BubbleView", "sharedView", null},
            {"com.solrovia.android.moboplay.notify.BubbleView", "attached", false},
            {"com.solrovia.android.moboplay.notify.toolbar.ToolbarNotificationHelper", "instance", null},
            {"com.solrovia.android.moboplay.notify.toolbar.ToolbarNotificationHelper", "hasFlashlight", false},
            {"com.solrovia.android.moboplay.cache.CacheManager", "instance", null},
            {"com.solrovia.android.moboplay.cache.InstalledAppCache", "apps", CLEAR.ED},
            {"com.solrovia.android.moboplay.cache.InstalledAppCache", "loaded", false},
            {"com.solrovia.android.moboplay.task.TaskManager", "instance", null},
            {"com.solrovia.android.moboplay.report.ReportManager", "instance", null},
            {"com.solrovia.android.moboplay.update.UpdateManager", "instance", null},
            {"com.solrovia.android.moboplay.pandaupdate.UpdateStore", "updateInfo", null},
            {"com.solrovia.android.moboplay.account.service.AccountApi", "instance", null},
            {"com.solrovia.android.moboplay.account.userinfo.UserInfoHelper", "timestamp", 0L},
            {"com.solrovia.android.moboplay.badge.BadgeManager", "instance", null},
            {"com.solrovia.android.moboplay.memory.MemoryManager", "instance", null},
            {"com.solrovia.android.moboplay.memoryoptimize.stats.CleanStats", "instance", null},
            {"com.solrovia.android.moboplay.googleplay.lucky.LuckyCardLoader", "instance", null},
            {"com.solrovia.android.moboplay.googleplay.lucky.LuckyWindowHelper", "cardView", null},
            {"com.solrovia.android.moboplay.googleplay.lucky.LuckyWindowHelper", "owner", null},
            {"com.solrovia.android.moboplay.main.MainActivity", "instance", null},
            {"com.solrovia.android.moboplay.main.MainActivity", "delayRunnable", null},
            {"com.solrovia.android.moboplay.main.controller.MainStateStore", "instance", null},
            {"com.solrovia.android.moboplay.search.SearchActivity", "instance", null},
            {"com.solrovia.android.moboplay.more.UserFeedbackActivity", "instance", null},
            {"com.solrovia.android.moboplay.more.UserFeedbackReplyActivity", "email", ""},
            {"com.solrovia.android.moboplay.more.UserFeedbackReplyActivity", "content", ""},
            {"com.solrovia.android.moboplay.more.UserFeedbackReplyActivity", "defaultOption", "1"},
            {"com.solrovia.android.moboplay.more.UserFeedbackReplyActivity", "pendingText", ""},
            {"com.solrovia.android.moboplay.more.UserFeedbackReplyActivity", "created", false},
            {"com.solrovia.android.moboplay.optimization.activity.OneKeyOptimizationActivity", "isRunning", false},
            {"com.solrovia.android.moboplay.dustclear.DustClearActivity", "scanMode", 1},
            {"com.solrovia.android.moboplay.dustclear.DustClearActivity", "needsCleanup", false},
            {"com.solrovia.android.moboplay.batterymanager.BatteryStateObservable", "instance", null},
            {"com.solrovia.android.moboplay.batterymanager.BatteryHelper", "level", -1},
            {"com.solrovia.android.moboplay.batterymanager.BatteryHelper", "charging", false},
            {"com.solrovia.android.moboplay.manage.SoftInstalledActivity", "itemIcon", null},
            {"com.solrovia.android.moboplay.manage.speedup.activity.SpeedUpDialogHelper", "dialog", null},
            {"com.solrovia.android.moboplay.manage.speedup.memory.MemoryMonitor", "state", 0},
            {"com.solrovia.android.moboplay.manage.speedup.memory.MemoryMonitor", "callback", null},
            {"com.solrovia.android.moboplay.manage.speedup.memory.MemoryWidgetProvider", "enabled", false},
            {"com.solrovia.android.moboplay.manage.speedup.memory.MemoryUpdateService", "widgetIds", CLEAR.ED},
            {"com.solrovia.android.moboplay.manage.cacheclean.bean.CacheBean", "cacheMap", CLEAR.ED},
            {"com.solrovia.android.moboplay.soft.recommend.data.RecommendLoader", "cards", CLEAR.ED},
            {"com.solrovia.android.moboplay.soft.recommend.data.RecommendLoader", "loadState", 0},
            {"com.solrovia.android.moboplay.soft.recommend.data.RecommendLoader", "requestState", 0},
            {"com.solrovia.android.moboplay.viewpager.CustomPagerAdapter", "perViews", CLEAR.ED},
            {"com.solrovia.android.moboplay.floatwindow.FloatWindowUtil", "floatView", null},
            {"com.solrovia.android.moboplay.floatwindow.DesktopMonitorUtil", "monitor", null},
            {"com.solrovia.android.moboplay.widget.WaitingView", "dialog", null},
            {"com.solrovia.android.moboplay.util.jni.RootUtil", "cachedRoot", null},
            {"com.solrovia.android.moboplay.util.download.DownloadStarter", "enabled", false},
            {"com.solrovia.android.moboplay.receiver.PackageChangeReceiver", "lastContext", null},
            {"com.solrovia.android.moboplay.receiver.RecentAppService", "running", false},
            {"com.solrovia.android.moboplay.receiver.RecentAppService", "recent", CLEAR.ED},
            {"com.solrovia.android.moboplay.fileshare.state.FileShareState", "dialogBuilder", null},
            {"com.solrovia.android.moboplay.fileshare.state.FileShareState", "phoneName", ""},
            {"com.solrovia.android.moboplay.fileshare.state.FileShareState", "inSendProcess", false},
            {"com.solrovia.android.moboplay.fileshare.state.FileShareState", "senderState", -1},
            {"com.solrovia.android.moboplay.fileshare.state.FileShareState", "senderName", ""},
            {"com.solrovia.android.moboplay.fileshare.state.FileShareState", "downloadPageState", 0},
            {"com.solrovia.android.moboplay.fileshare.state.FileShareState", "receiveStatus", 0},
            {"com.solrovia.android.moboplay.fileshare.sender.manager.SenderStateManager", "instance", null},
            {"com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverSessionHolder", "instance", null},
            {"com.solrovia.android.moboplay.fileshare.receiver.store.ReceivedFileStore", "helper", null},
            {"com.solrovia.android.moboplay.fileshare.receiver.store.ReceivedFileStore", "helperContext", null},
            {"com.solrovia.moboplay.newdownload.setting.AutoUpgradeSettings", "instance", null},
            {"com.solrovia.moboplay.newdownload.manager.DownloadManager", "instance", null},
            {"com.solrovia.moboplay.newdownload.control.DownloadController", "instance", null},
            {"com.solrovia.moboplay.newdownload.cleanup.DownloadCleaner", "instance", null},
            {"com.solrovia.moboplay.download.flow.DownloadTaskService", "running", false},
            {"com.solrovia.stats.PageStatsReporter", "totals", CLEAR.ED},
            {"com.solrovia.stats.PageStatsReporter", "currentPage", null},
            {"com.solrovia.stats.PageStatsReporter", "resumedAt", 0L},
            // the SDK stand-ins (stubs/)
            {"com.dianxinos.optimizer.engine.EngineManager", "instance", null},
            {"unnamed.AppHolder", "instance", null},
            {"unnamed.WeiboApi", "instance", null},
            {"com.baidu.batsdk.BatSDK", "current", null},
    };

    /** Stopped as the test before ends (ProcessEnd): the thread pools of the program. */
    private static final Object[][] PROCESS_THREADS = {
            {"unnamed.ServerThreadPool", "instance", STOP.PED},
            {"unnamed.StatisticsManager", "executor", STOP.PED},
            {"com.solrovia.android.moboplay.util.thread.AsyncRunner", "executor", STOP.PED},
    };

    /** Set after the program's start: they hold the application or are made from its state. */
    private static final Object[][] STARTED_STATE = {
            // made once from the context then current (the pay SDK's user API keeps its cookies)
            {"unnamed.PayApiClient", "instance", null},
    };

    /** A collection or map that is emptied, or an object whose fields are cleared, rather than replaced. */
    private enum CLEAR { ED }

    /**
     * A thread pool (or the holder of one) whose work of the test before is dropped and whose
     * threads are stopped, as a process's end does: else that work runs late, in the next test.
     */
    private enum STOP { PED }

    /**
     * Called before Robolectric sets up the next test (ProcessEnd): the test before's downloads and
     * pools are stopped and awaited, and what they left for the main thread is dropped, as with a process
     * that ended.
     */
    public static void endProcess() {
        stopDownloads(getInstance());
        reset(PROCESS_THREADS);
        ShadowPausedLooper.resetLoopers();
    }

    @Override
    protected void attachBaseContext(Context base) {
        reset(PROCESS_STATE);
        unwrapCrashHandlers();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        reset(STARTED_STATE);
        // made when the class is first used, from the application then running
        set("unnamed.StatisticsManager", "appContext", this);
    }

    private static void reset(Object[][] state) {
        for (Object[] entry : state) {
            set((String) entry[0], (String) entry[1], entry[2]);
        }
    }

    private static void set(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className, true, TestElrariaMarketApp.class.getClassLoader())
                    .getDeclaredField(fieldName);
            field.setAccessible(true);
            if (value == STOP.PED) {
                stop(field.get(null));
                field.set(null, null);
            } else if (value == CLEAR.ED) {
                Object held = field.get(null);
                if (held instanceof Map) {
                    ((Map<?, ?>) held).clear();
                } else if (held instanceof Collection) {
                    ((Collection<?>) held).clear();
                } else {
                    clearFields(held);
                }
            } else if (Modifier.isFinal(field.getModifiers())) {
                throw new IllegalStateException(className + "." + fieldName + " is final");
            } else {
                field.set(null, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no static " + className + "." + fieldName, e);
        }
    }

    /**
     * The test before's downloads (their threads are shared) are taken off its queue as a pause
     * takes them, so that they don't end in the next test; and the worker thread that writes their
     * rows is stopped with its work dropped, as a process's end does: else its writes reach the
     * next test's download table (the content resolver finds that test's provider), and that test
     * starts with the downloads of this one.
     */
    private static void stopDownloads(ElrariaMarketApp before) {
        DownloadHost queue = before == null ? null : before.getAppManagerBase();
        if (queue == null) {
            return;
        }
        try {
            for (String map : new String[] {"queuedDownloads", "activeDownloads"}) {
                Field field = queue.getClass().getDeclaredField(map);
                field.setAccessible(true);
                for (Object download : new ArrayList<>(((Map<?, ?>) field.get(queue)).values())) {
                    queue.pauseDownload((Download) download);
                }
            }
            Field worker = queue.getNotifier().getClass().getDeclaredField("workerHandler");
            worker.setAccessible(true);
            Looper looper = ((Handler) worker.get(queue.getNotifier())).getLooper();
            looper.quit();
            looper.getThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stop(Object pool) throws IllegalAccessException {
        if (pool instanceof ExecutorService) {
            // their last posts then reach the main thread now, where endProcess drops them
            ((ExecutorService) pool).shutdownNow();
            try {
                ((ExecutorService) pool).awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (pool != null) {
            for (Field field : pool.getClass().getDeclaredFields()) {
                if (ExecutorService.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    stop(field.get(pool));
                }
            }
        }
    }

    /** Sets the object's own fields to null, 0 and false. */
    private static void clearFields(Object held) throws IllegalAccessException {
        for (Field field : held.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (!type.isPrimitive()) {
                    field.set(held, null);
                } else if (type == boolean.class) {
                    field.setBoolean(held, false);
                } else if (type == char.class) {
                    field.setChar(held, (char) 0);
                } else {
                    field.set(held, (byte) 0);
                }
            }
        }
    }

    /**
     * The program installs its crash handler at each start around the one installed before, so in
     * one JVM they would pile up, each keeping its test's application: the JVM's own is put back.
     */
    private static void unwrapCrashHandlers() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            while (handler != null && handler.getClass().getName().equals("unnamed.CrashReportHandler")) {
                Field wrapped = handler.getClass().getDeclaredField("defaultHandler");
                wrapped.setAccessible(true);
                handler = (Thread.UncaughtExceptionHandler) wrapped.get(handler);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // as Android's process has, one that reports the crash (the program's hands it on)
        Thread.setDefaultUncaughtExceptionHandler(handler != null ? handler
                : (thread, crash) -> crash.printStackTrace());
    }
}
