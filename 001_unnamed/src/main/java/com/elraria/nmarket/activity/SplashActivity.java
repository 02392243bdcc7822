/*
 * Shows the launch screen, using either a splash image cached from an earlier download or the
 * bundled logo and background, with the installed version name, and posts SplashStartTask two
 * seconds later. onCreate also starts the launch-time background work: a server fetch, two
 * repeating alarms, an installed-package check, scans, channel handling, stats collection and
 * message fetching. The splash path kept in preferences is shared between onCreate and setSplash.
 * setSplash and getHandler are static and take the activity explicitly, so code outside the class
 * can reach this instance.
 */
package com.elraria.nmarket.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.service.ApkFileScanService;
import com.elraria.nmarket.service.CheckActivityStatusService;
import com.elraria.nmarket.service.CopycatCheckService;
import com.elraria.nmarket.service.MessageFetchService;
import com.elraria.nmarket.service.OpenedSoftCollectService;
import com.elraria.nmarket.service.SmileDownloadService;
import com.elraria.nmarket.service.UpdateAppService;

import java.io.File;

import unnamed.InstallCheckParams;
import unnamed.InstalledPackageCheckTask;
import unnamed.ImageLoadTask;
import unnamed.DrawableUtils;
import unnamed.NetworkUtil;
import unnamed.PackageUtils;
import unnamed.PrefKeys;
import unnamed.ServerThreadPool;
import unnamed.VolleyLog;
import unnamed.BitmapSaveCallback;
import unnamed.SplashStartTask;
import unnamed.SplashFetchTask;
import unnamed.SplashChannelTask;

public class SplashActivity extends FragmentActivity {

    private Context context;
    private Handler handler = new Handler();
    private Bitmap logoBitmap;
    private Bitmap backgroundBitmap;
    private View splashLayout;
    private ImageView loadingImage;
    private TextView versionText;
    private String splashPath;
    private int[] screenSize;

    /**
     * Gives outside code the same handler that runs the delayed start task, so further work can be
     * posted onto it.
     */
    public static Handler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    /**
     * 更新保存的 splash 图片路径
     */
    public static void setSplash(SplashActivity activity, String path) {
        // An empty path stores "" and drops the cached entry. A path equal to the one read at
        // creation does nothing. Any other path replaces the stored one. The splashPath field
        // itself is never updated here.
        if (TextUtils.isEmpty(path)) {
            activity.storeSplashPath("");
            VolleyLog.logDebug("Remove old splash : %s", path);
        } else if (!path.equals(activity.splashPath)) {
            activity.storeSplashPath(path);
        }
    }

    /**
     * The cache entry removed is keyed by the path read in onCreate, not by the new path, so the
     * old image is evicted before the preference points elsewhere.
     */
    private void storeSplashPath(String path) {
        // 清除原来的 splash 缓存
        ElrariaMarketApp.getInstance().getMainCacheLoader().remove(splashPath);
        // 更新并保存新splash路径到本地
        PrefKeys.splashUrl.set(path);
    }

    // 2秒后执行启动任务
    private void scheduleSplashFinish() {
        // Only one of the two display branches in onCreate reaches this, so the start task is
        // posted once per creation.
        Runnable task = new SplashStartTask(this);
        handler.postDelayed(task, (2L * 1000));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = SplashActivity.this;
        // 启动界面
        setContentView(R.layout.splash);

        // 获取屏幕分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenSize = new int[2];
        screenSize[0] = displayMetrics.widthPixels;
        screenSize[1] = displayMetrics.heightPixels;

        // 本地保存的 splash 图片路径信息
        splashPath = PrefKeys.splashUrl.get();

        // 是否需要创建桌面快捷方式
        final boolean needCreateShortcut = (PrefKeys.shortcut.get() == 0);
        // A stored 0 means no shortcut was made yet. Writing 1 afterwards keeps later launches
        // from creating it again.
        if (needCreateShortcut) {
            NetworkUtil.createShortcut(this, getString(R.string.app_name), R.drawable.ic_launcher, new ComponentName(
                    getPackageName(), getClass().getName()));
            // 记录已创建快捷方式
            PrefKeys.shortcut.set(1);
        }

        splashLayout = findViewById(R.id.splash_layout);
        versionText = (TextView) findViewById(R.id.version_number);
        loadingImage = (ImageView) findViewById(R.id.loading_splash);
        if (!TextUtils.isEmpty(splashPath)) {
            // 本地 splash 缓存
            String fileName = splashPath.substring(splashPath.lastIndexOf("/") + 1);
            File localFile = new File(ElrariaMarketApp.getInstance().getSplashDirectory(), fileName);
            // When the file is missing, the whole splash cache is cleared and logoBitmap stays
            // null. decodeFile can also return null for a file it cannot read.
            if (localFile.exists()) {
                // 加载本地缓存的 splash
                logoBitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
            } else {
                // 清除 splash 缓存
                ElrariaMarketApp.getInstance().clearSplashCache();
            }

            if (logoBitmap != null) {
                // 显示 splash 图片
                loadingImage.setImageBitmap(logoBitmap);

                versionText.setText("V" + PackageUtils.getInstalledVersionName(getPackageName()));

                scheduleSplashFinish();
            } else {
                // 下载网络 splash 并保存到本地，本次先使用默认界面
                new ImageLoadTask(splashPath, new BitmapSaveCallback(this, localFile)).execute(new Void[0]);
            }
        }

        // 没有可用的 splash 时展示默认 logo 界面
        if (logoBitmap == null) {
            // Reached when no path is stored, the file was missing, or decoding failed.
            // WRAP_CONTENT lets the bundled logo keep its own size instead of the size the layout
            // gives a splash image.
            backgroundBitmap = DrawableUtils.decodeBitmap(this, R.drawable.loading_background);
            splashLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
            logoBitmap = DrawableUtils.decodeBitmap(this, R.drawable.loading_logo);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingImage.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            loadingImage.setImageBitmap(logoBitmap);

            versionText.setText("V" + PackageUtils.getInstalledVersionName(getPackageName()));

            scheduleSplashFinish();
        }

        // 提交启动数据获取任务
        ServerThreadPool.getInstance().post(new SplashFetchTask(this));

        // 定时更新任务
        final Context appContext = this.context;
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every launch,
        // so setRepeating replaces the earlier alarm instead of adding one. The first run is now,
        // then every 48 * 60 * 60 * 1000 = 172,800,000 ms, which is 48 hours.
        PendingIntent pendingIntent = PendingIntent.getService(appContext, 0, new Intent(appContext,
                UpdateAppService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        final long currentTimestamp = SystemClock.elapsedRealtime();
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                currentTimestamp, 48 * 60 * 60 * 1000, pendingIntent);

        // 启动一次安装包检查任务
        InstallCheckParams checkParams = new InstallCheckParams();
        // Describes this app's own package and installed version code, with the app notifier as
        // the listener for the check's result.
        checkParams.packageName = context.getPackageName();
        checkParams.versionCode = PackageUtils.getInstalledVersionCode(checkParams.packageName);
        checkParams.resolver = context.getContentResolver();
        checkParams.listener = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
        new InstalledPackageCheckTask(checkParams).execute();

        // 启动全局扫描抄袭
        CopycatCheckService.startScan(context, "scan_all", null);
        // 启动安装包扫描
        ApkFileScanService.startScan(context);
        // 启动获取Activity运行状态
        final Context activityContext = getApplicationContext();
        // Same replace-on-relaunch pattern as above, but every 60 * 60 * 1000 = 3,600,000 ms,
        // which is one hour.
        pendingIntent = PendingIntent.getService(activityContext, 0, new Intent(activityContext,
                CheckActivityStatusService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) activityContext.getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), 60 * 60 * 1000, pendingIntent);

        // Once the flag is true this whole channel step is skipped on later launches.
        if (!PrefKeys.requestedInstall.get()) {
            final String channelId = ElrariaMarketApp.getInstance().getRequestManager().getPreference("channel_id");

            // This branch leaves the flag unset itself and hands the channel to SplashChannelTask
            // on the server thread pool.
            if (channelId.startsWith("zqbao_")) {
                // zqbao_ 渠道交由后台任务处理
                ServerThreadPool.getInstance().post(new SplashChannelTask(this));
            } else {
                // 其他渠道直接标记为已处理
                PrefKeys.requestedInstall.set(true);
            }
        }

        // 进程启动就启动定时采集统计信息
        OpenedSoftCollectService.scheduleCollect(getApplicationContext(), 0L, true);

        // 尚无表情版本号时启动表情下载
        if (PrefKeys.smileVersionNo.get() <= 0) {
            // Runs only while the stored smile version is zero or less.
            SmileDownloadService.startDownload(getApplicationContext());
        }

        MessageFetchService.startListFetch(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isRecycled check keeps a bitmap from being recycled twice. Either field can be null;
        // for example, backgroundBitmap is decoded only in the default branch.
        if (null != logoBitmap && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
        }

        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is returned unhandled without reaching the superclass, so the default back handling
        // never runs and the splash cannot be left with the back key. Every other key goes to
        // super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
