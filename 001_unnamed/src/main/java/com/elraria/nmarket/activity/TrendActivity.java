package com.elraria.nmarket.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.Tabs;
import com.trendmicro.mobilelab.antimalware.service.AntimalwareService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import unnamed.PrefKeys;
import unnamed.DensityUtil;
import unnamed.FinishActivityRunnable;
import unnamed.ServerThreadPool;
import unnamed.FormatUtils;
import unnamed.VolleyLog;
import unnamed.MalwareEntry;
import unnamed.StatusReporter;
import unnamed.TrendAction;
import unnamed.TrendAppAdapter;
import unnamed.TrendCheckRunnable;
import unnamed.TrendClickListener;
import unnamed.TrendHandler;
import unnamed.TrendRefreshRunnable;
import unnamed.TrendServiceConnection;
import unnamed.TrendTabRunnable;
import unnamed.VirusAppAdapter;

/**
 * Screen that binds AntimalwareService, runs quick and full scans and pattern updates, and
 * switches its layout through applyState.
 */
public class TrendActivity
  extends BaseActivity
{
  private TrendAppAdapter listAdapter;
  private VirusAppAdapter virusAdapter;
  private String libraryPath;
  public TreeMap scanResultMap;
  private TextView proTimeTextView;
  private View buttonsView;
  private int currentIndex;
  private TextView timeTextView;
  /**
   * Set when a cancel is asked for during a scan. While set, startScan refuses to start.
   */
  private boolean cancelRequested;
  private AntimalwareService antimalwareService = null;
  private int elapsedSeconds;
  private TextView virusAmountTextView;
  private TextView proTextView;
  private TextView stateTextView;
  private Activity hostActivity;
  private ImageView virusImageView;
  private View scanProgressView;
  private Button cancelButton;
  private int textSize = 23;
  /**
   * True only between bindService in onCreate and unbindService in onDestroy.
   */
  boolean serviceBound = false;
  
  // Static accessors used by the helper classes of this screen.
  public static int getElapsedSeconds(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.elapsedSeconds;
  }
  
  public static StatusReporter getStatusReporter(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.statusReporter;
  }
  
  public static MalwareEntry loadPackageItem(TrendActivity paramTrendActivity, String paramString)
  {
    return paramTrendActivity.loadPackageItem(paramString);
  }
  
  public static Activity getHostActivity(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.hostActivity;
  }
  
  public static GridView getAppGridView(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.appGridView;
  }
  
  public static TextView getOverallAmountTextView(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.overallAmountTextView;
  }
  
  public static AntimalwareService getAntimalwareService(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.antimalwareService;
  }
  
  public static String getLibraryPath(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.libraryPath;
  }
  
  public static List getDefaultAppList()
  {
    return null;
  }
  
  public static List getVirusList(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.virusList;
  }
  
  public static TrendAppAdapter getListAdapter(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.listAdapter;
  }
  
  /**
   * The button's tag holds the TrendAction ordinal that applyState last set, so one button acts as
   * back, open manager, or cancel scan. The tag must be set before the first click, or the Integer
   * unboxing fails.
   */
  public static void onCancelButtonClick(TrendActivity paramTrendActivity)
  {
    int i = ((Integer)paramTrendActivity.cancelButton.getTag()).intValue();
    if (TrendAction.CANCEL.ordinal() == i)
    {
      paramTrendActivity.applyState(TrendAction.CANCEL.ordinal());
    }
    else if (TrendAction.ENTER_MANAGER.ordinal() == i)
    {
      MoreSelectActivity.start(paramTrendActivity.hostActivity, 2);
    }
    else if (TrendAction.CANCEL_ANTIVIRUS.ordinal() == i)
    {
      // Only the first cancel during a scan posts the refresh. Later presses, while
      // cancelRequested is still set, only re-report status 4.
      if ((paramTrendActivity.antimalwareService != null) && (AntimalwareService.isScanning()) && (!paramTrendActivity.cancelRequested))
      {
        paramTrendActivity.cancelRequested = true;
        paramTrendActivity.statusReporter.reportStatus(4);
        ServerThreadPool.getInstance().post(new TrendRefreshRunnable(paramTrendActivity));
        return;
      }
      if ((paramTrendActivity.antimalwareService != null) && (AntimalwareService.isScanning()) && (paramTrendActivity.cancelRequested)) {
        paramTrendActivity.statusReporter.reportStatus(4);
      }
    }
  }
  
  public static void applyState(TrendActivity paramTrendActivity, int paramInt)
  {
    paramTrendActivity.applyState(paramInt);
  }
  
  public static void setAntimalwareService(TrendActivity paramTrendActivity, AntimalwareService paramAntimalwareService)
  {
    paramTrendActivity.antimalwareService = paramAntimalwareService;
  }
  
  public static void setScanResults(TrendActivity paramTrendActivity, List paramList)
  {
    paramTrendActivity.scanResults = paramList;
  }
  
  public static void setListAdapter(TrendActivity paramTrendActivity, TrendAppAdapter paramTrendAppAdapter)
  {
    paramTrendActivity.listAdapter = paramTrendAppAdapter;
  }
  
  public static void setUpdating(TrendActivity paramTrendActivity, boolean paramBoolean)
  {
    paramTrendActivity.updating = paramBoolean;
  }
  
  public static boolean isUpdating(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.updating;
  }
  
  public static int getCurrentIndex(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.currentIndex;
  }
  
  public static List getDefaultVirusList()
  {
    return null;
  }
  
  public static List getScanResults(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.scanResults;
  }
  
  public static void setVirusCount(TrendActivity paramTrendActivity, int paramInt)
  {
    paramTrendActivity.virusCount = paramInt;
  }
  
  public static boolean isCancelRequested(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.cancelRequested;
  }
  
  public static List getSelectedApps(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.selectedApps;
  }
  
  public static void refreshUpdateButton(TrendActivity paramTrendActivity)
  {
    paramTrendActivity.refreshUpdateButton();
  }
  
  public static void setElapsedSeconds(TrendActivity paramTrendActivity, int paramInt)
  {
    paramTrendActivity.elapsedSeconds = paramInt;
  }
  
  public static void clearCancelRequested(TrendActivity paramTrendActivity)
  {
    paramTrendActivity.cancelRequested = false;
  }
  
  public static void showElapsedTime(TrendActivity paramTrendActivity, int paramInt)
  {
    paramTrendActivity.timeTextView.setText(String.format(paramTrendActivity.hostActivity.getString(R.string.trend_time), new Object[] { Integer.valueOf(paramInt) }));
    // This re-arms the tick, so the timer runs as a chain of one-second messages rather than a
    // repeating alarm.
    paramTrendActivity.uiHandler.sendEmptyMessageDelayed(paramTrendActivity.msgTimerTick, 1000L);
  }
  
  public static List loadInstalledPackages(TrendActivity paramTrendActivity)
  {
    return paramTrendActivity.loadInstalledPackages();
  }
  
  public static void setCurrentIndex(TrendActivity paramTrendActivity, int paramInt)
  {
    paramTrendActivity.currentIndex = paramInt;
  }
  
  /**
   * The caller passes the process id, which is stored in iconRes, and the process name, which is
   * stored in packageName.
   */
  private static MalwareEntry buildAppItem(ApplicationInfo paramApplicationInfo, PackageManager paramPackageManager, int paramInt, String paramString)
  {
    MalwareEntry localMalwareEntry = new MalwareEntry();
    localMalwareEntry.icon = paramApplicationInfo.loadIcon(paramPackageManager);
    localMalwareEntry.subtitle = paramApplicationInfo.packageName;
    localMalwareEntry.iconRes = paramInt;
    localMalwareEntry.packageName = paramString;
    localMalwareEntry.title = paramApplicationInfo.loadLabel(paramPackageManager).toString();
    try
    {
      PackageInfo localPackageInfo = paramPackageManager.getPackageInfo(paramApplicationInfo.packageName, 0);
      // path receives the version name, and timestamp receives the APK size in bytes narrowed to
      // int.
      localMalwareEntry.path = localPackageInfo.versionName;
      localMalwareEntry.timestamp = ((int)new File(localPackageInfo.applicationInfo.publicSourceDir).length());
      return localMalwareEntry;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return localMalwareEntry;
  }
  
  public static void start(Context paramContext)
  {
    paramContext.startActivity(new Intent(paramContext, TrendActivity.class));
  }
  
  private void setButtonTexts()
  {
    // AbsoluteSizeSpan(int) takes pixels. Screens 480 px tall or less use 13 instead of the
    // default 23, and refreshUpdateButton reuses this size later.
    if (DensityUtil.getScreenHeight() <= 480) {
      this.textSize = 13;
    }
    String str1 = this.hostActivity.getString(R.string.btn_quick);
    String str2 = this.hostActivity.getString(R.string.btn_overall);
    int i = str1.length();
    int j = 0;
    for (int k = 0; k < i; k++) {
      if (str1.charAt(k) == '(') {
        j = k;
      }
    }
    SpannableString localSpannableString1 = new SpannableString(this.hostActivity.getString(R.string.btn_quick));
    // The span starts at the last '(' and runs to the end, so only the bracketed tail is resized.
    // With no '(' it starts at 0 and covers the whole label. 34 is
    // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
    localSpannableString1.setSpan(new AbsoluteSizeSpan(this.textSize), j, i, 34);
    this.quickScanButton.setText(localSpannableString1);
    int m = str2.length();
    for (int n = 0; n < m; n++) {
      if (str2.charAt(n) == '(') {
        j = n;
      }
    }
    SpannableString localSpannableString2 = new SpannableString(this.hostActivity.getString(R.string.btn_overall));
    localSpannableString2.setSpan(new AbsoluteSizeSpan(this.textSize), j, m, 34);
    this.overallScanButton.setText(localSpannableString2);
  }
  
  private void refreshUpdateButton()
  {
    // updating is cleared even when no pattern version is available. In that case the button keeps
    // its current text.
    this.updating = false;
    String str1;
    if (this.antimalwareService == null) {
      str1 = "";
    } else {
      str1 = this.antimalwareService.getPatternVersion();
    }
    if (!TextUtils.isEmpty(str1))
    {
      String str2 = this.hostActivity.getString(R.string.btn_virus_update);
      SpannableString localSpannableString = new SpannableString(str2 + "\n(" + str1 + ")");
      // The spanned text is label + "\n(" + version + ")", so the span runs from the end of the
      // label to the end of the text. Example: label "Update" (6 chars) and version "1.2" (3
      // chars) give 12 chars in all, and the span covers 6..12 (6 + 3 + 3).
      localSpannableString.setSpan(new AbsoluteSizeSpan(this.textSize), str2.length(), 3 + (str2.length() + str1.length()), 34);
      this.updateButton.setText(localSpannableString);
    }
  }
  
  /**
   * Maps an update result code to a name. Code 0 also switches the screen to UPDATE_SUCCESS. Codes
   * 0–2 report status 1, 3 or 2 when a reporter exists. Code 4 and unknown codes give
   * "UPDATE_OTHER_UPDATE".
   */
  public final String describeUpdateResult(int paramInt)
  {
    String str = "UPDATE_OTHER_UPDATE";
    switch (paramInt)
    {
    case 0: 
      str = "UPDATE_SUCCESSFUL";
      applyState(TrendAction.UPDATE_SUCCESS.ordinal());
      if (this.statusReporter != null) {
        this.statusReporter.reportStatus(1);
      }
      break;
    case 1: 
      str = "NO_UPDATE_NEEDED";
      if (this.statusReporter != null) {
        this.statusReporter.reportStatus(3);
      }
      break;
    case 2: 
      str = "UPDATE_FAILED";
      if (this.statusReporter != null) {
        this.statusReporter.reportStatus(2);
      }
      break;
    case 3: 
      str = "UPDATE_CANCELLED";
      break;
    case 5: 
      str = "UPDATE_NOT_MEMORY";
    }
    return str;
  }
  
  /**
   * Returns null when the service is not bound or when the call throws.
   */
  public final TreeMap getScanResultMap()
  {
    try
    {
      if (this.antimalwareService != null) {
        return this.antimalwareService.getMalwareNames();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
  
  public final synchronized void startScan(int paramInt)
  {
    try
    {
      // A new scan or update starts only when the service is bound, nothing is scanning, and no
      // cancel is pending. cancelRequested must be cleared first, through clearCancelRequested.
      if ((this.antimalwareService != null) && (!AntimalwareService.isScanning()) && (!this.cancelRequested))
      {
        this.antimalwareService.requestUpdate(paramInt);
        ServerThreadPool.getInstance().post(new TrendTabRunnable(this, paramInt));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  /**
   * Returns null when the service is not bound or when the call throws.
   */
  public final TreeMap getThreatMap()
  {
    try
    {
      if (this.antimalwareService != null) {
        return this.antimalwareService.getMalwarePaths();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
  
  /**
   * Calls startUpdate on the service, and does nothing while the service is unbound.
   */
  public final void pauseScan()
  {
    try
    {
      if (this.antimalwareService != null) {
        this.antimalwareService.startUpdate();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  /**
   * Does nothing while the service is unbound. Exceptions from the service are only printed.
   */
  public final void cancelScanByUser()
  {
    try
    {
      if (this.antimalwareService != null)
      {
        this.antimalwareService.cancelByUser();
        VolleyLog.logError("cancelByUser finished");
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  public TreeMap overallResultMap;
  private View idleView;
  private final int cancelUpdateCode = 4098;
  private View scanningView;
  private TextView overallAmountTextView;
  private boolean exitRequested;
  private GridView appGridView;
  /**
   * These handler codes are removed by value in applyState and onBackPressed to stop the timer and
   * the add-app steps.
   */
  private final int msgTimerTick = 3;
  private final int msgAddApp = 4;
  private int virusCount;
  private List selectedApps = new ArrayList();
  private Button updateButton;
  private List virusList = new ArrayList();
  private TextView scanStatusTextView;
  private GridView virusGridView;
  private Button overallScanButton;
  private Button quickScanButton;
  private StatusReporter statusReporter;
  private final int startUpdateCode = 4097;
  private boolean updating;
  private View topLayout;
  private View bottomLayout;
  private View cancelView;
  private ServiceConnection serviceConnection = new TrendServiceConnection(this);
  private List scanResults;
  private final int stateIdle = 0;
  private final int stateBusy = 1;
  public Handler uiHandler = new TrendHandler(this);
  
  /**
   * Returns null when the package is not installed. Otherwise it fills the same fields as
   * loadInstalledPackages.
   */
  private MalwareEntry loadPackageItem(String paramString)
  {
    MalwareEntry localMalwareEntry = null;
    try
    {
      PackageManager localPackageManager = this.hostActivity.getPackageManager();
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramString, 0);
      localMalwareEntry = new MalwareEntry();
      localMalwareEntry.subtitle = localPackageInfo.packageName;
      localMalwareEntry.path = localPackageInfo.versionName;
      localMalwareEntry.icon = localPackageInfo.applicationInfo.loadIcon(localPackageManager);
      localMalwareEntry.title = localPackageInfo.applicationInfo.loadLabel(localPackageManager).toString();
      File localFile = new File(localPackageInfo.applicationInfo.publicSourceDir);
      localMalwareEntry.timestamp = ((int)localFile.length());
      return localMalwareEntry;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return localMalwareEntry;
  }
  
  /**
   * Synchronized, because scans, cancels and results can arrive from the event bus and handler as
   * well as from clicks. QUICKSCAN and FULLSCAN reset the counters and start the timer. SAFE and
   * DANGEROUS stop it and record the scan time. CANCEL and CANCEL_ANTIVIRUS return to the idle
   * layout. Other values change at most the update state.
   */
  private synchronized void applyState(int paramInt)
  {
    if ((TrendAction.QUICKSCAN.ordinal() != paramInt) && (TrendAction.FULLSCAN.ordinal() != paramInt))
    {
      if (TrendAction.SAFE.ordinal() == paramInt)
      {
        // Removing both message codes stops the once-a-second timer chain and any pending add-app
        // step. Without it the time would keep counting on the result screen.
        this.uiHandler.removeMessages(this.msgTimerTick);
        this.uiHandler.removeMessages(this.msgAddApp);
        // The finish time is stored on both the safe and the dangerous path. A stored value of 0
        // is read elsewhere as "never scanned".
        PrefKeys.trendAntivirusTime.set(Long.valueOf(System.currentTimeMillis()));
        this.virusImageView.setVisibility(View.GONE);
        this.scanningView.setVisibility(View.VISIBLE);
        this.idleView.setVisibility(View.GONE);
        this.cancelView.setVisibility(View.VISIBLE);
        this.buttonsView.setVisibility(View.GONE);
        this.scanProgressView.setVisibility(View.GONE);
        this.noVirusRadio.setVisibility(View.VISIBLE);
        this.virusGridView.setVisibility(View.GONE);
        this.stateTextView.setText(this.hostActivity.getString(R.string.trend_regular_antivirus));
        this.timeTextView.setText(String.format(this.hostActivity.getString(R.string.trend_antivirus_time), new Object[] { Integer.valueOf(this.elapsedSeconds) }));
        this.virusAmountTextView.setText(String.format(this.hostActivity.getString(R.string.trend_virus), new Object[] { Integer.valueOf(this.virusCount) }));
        this.cancelButton.setText(this.hostActivity.getString(R.string.trend_back));
        this.cancelButton.setTag(Integer.valueOf(TrendAction.CANCEL.ordinal()));
      }
      else if (TrendAction.DANGEROUS.ordinal() == paramInt)
      {
        this.uiHandler.removeMessages(this.msgTimerTick);
        this.uiHandler.removeMessages(this.msgAddApp);
        PrefKeys.trendAntivirusTime.set(Long.valueOf(System.currentTimeMillis()));
        this.virusImageView.setVisibility(View.VISIBLE);
        this.topLayout.setBackgroundResource(R.drawable.trend_antivirusing_bg_top);
        this.bottomLayout.setBackgroundResource(R.drawable.trend_antivirusing_bg_bottom);
        this.scanningView.setVisibility(View.VISIBLE);
        this.idleView.setVisibility(View.GONE);
        this.scanProgressView.setVisibility(View.GONE);
        this.noVirusRadio.setVisibility(View.GONE);
        this.virusGridView.setVisibility(View.VISIBLE);
        this.stateTextView.setText(this.hostActivity.getString(R.string.trend_find_virus));
        this.stateTextView.setTextColor(Color.parseColor("#D82424"));
        this.timeTextView.setText(String.format(this.hostActivity.getString(R.string.trend_antivirus_time), new Object[] { Integer.valueOf(this.elapsedSeconds) }));
        this.cancelButton.setText(this.hostActivity.getString(R.string.trend_click_manager));
        this.cancelButton.setTag(Integer.valueOf(TrendAction.ENTER_MANAGER.ordinal()));
        this.virusAmountTextView.setTextColor(Color.parseColor("#D82424"));
        // The count shown here is the size of virusList, not virusCount. The grid gets a fresh
        // adapter over the same list each time.
        this.virusAmountTextView.setText(String.format(this.hostActivity.getString(R.string.trend_virus), new Object[] { Integer.valueOf(this.virusList.size()) }));
        this.virusAdapter = new VirusAppAdapter(this.hostActivity, this.virusList);
        this.virusGridView.setAdapter(this.virusAdapter);
      }
      else if (TrendAction.UPDATE.ordinal() == paramInt)
      {
        this.updating = true;
        this.statusReporter.reportStatus(0);
      }
      else if ((TrendAction.CANCEL.ordinal() != paramInt) && (TrendAction.CANCEL_ANTIVIRUS.ordinal() != paramInt))
      {
        if (TrendAction.ENTER_MANAGER.ordinal() != paramInt)
        {
          if (TrendAction.START_TREND.ordinal() == paramInt)
          {
            this.topLayout.setBackgroundResource(R.drawable.trend_bg_top);
            this.bottomLayout.setBackgroundResource(R.drawable.trend_bg_bottom);
            // 0 means no scan has been recorded yet.
            long l = PrefKeys.trendAntivirusTime.get().longValue();
            if (l == 0L)
            {
              this.proTextView.setText(this.hostActivity.getString(R.string.trend_no_antivirus));
              this.proTimeTextView.setText(this.hostActivity.getString(R.string.trend_offer_antivirus));
            }
            else
            {
              this.proTextView.setText(this.hostActivity.getString(R.string.trend_regular_antivirus));
              this.proTextView.setTextColor(Color.parseColor("#3CA617"));
              this.proTimeTextView.setText(String.format(this.hostActivity.getString(R.string.trend_after_antivirus), new Object[] { FormatUtils.formatTimeAgo(this.hostActivity, l) }));
            }
          }
          else if (TrendAction.UPDATE_SUCCESS.ordinal() == paramInt)
          {
            refreshUpdateButton();
          }
        }
      }
      else
      {
        // Cancelling clears the apps marked during the scan and tells the adapter, so the grid
        // does not keep stale ticks.
        this.selectedApps.clear();
        if (this.listAdapter != null) {
          this.listAdapter.notifyDataSetChanged();
        }
        this.topLayout.setBackgroundResource(R.drawable.trend_bg_top);
        this.bottomLayout.setBackgroundResource(R.drawable.trend_bg_bottom);
        this.scanningView.setVisibility(View.GONE);
        this.idleView.setVisibility(View.VISIBLE);
        this.cancelView.setVisibility(View.GONE);
        this.scanProgressView.setVisibility(View.GONE);
        this.buttonsView.setVisibility(View.VISIBLE);
        this.noVirusRadio.setVisibility(View.GONE);
        this.virusGridView.setVisibility(View.GONE);
        long l = PrefKeys.trendAntivirusTime.get().longValue();
        if (l == 0L)
        {
          this.proTextView.setTextColor(Color.parseColor("#D82424"));
          this.proTextView.setText(this.hostActivity.getString(R.string.trend_no_antivirus));
          this.proTimeTextView.setText(this.hostActivity.getString(R.string.trend_offer_antivirus));
        }
        else
        {
          this.proTextView.setText(this.hostActivity.getString(R.string.trend_regular_antivirus));
          this.proTextView.setTextColor(Color.parseColor("#3CA617"));
          this.proTimeTextView.setText(String.format(this.hostActivity.getString(R.string.trend_after_antivirus), new Object[] { FormatUtils.formatTimeAgo(this.hostActivity, l) }));
          // This calls applyState again while holding the lock. Java monitors are reentrant, so it
          // does not deadlock. It refreshes the update button whenever an earlier scan time is on
          // record.
          applyState(TrendAction.UPDATE_SUCCESS.ordinal());
        }
      }
    }
    else
    {
      this.currentIndex = 0;
      this.topLayout.setBackgroundResource(R.drawable.trend_antivirusing_bg_top);
      this.bottomLayout.setBackgroundResource(R.drawable.trend_antivirusing_bg_bottom);
      this.scanningView.setVisibility(View.VISIBLE);
      this.idleView.setVisibility(View.GONE);
      this.cancelView.setVisibility(View.VISIBLE);
      this.buttonsView.setVisibility(View.GONE);
      this.scanProgressView.setVisibility(View.VISIBLE);
      this.noVirusRadio.setVisibility(View.GONE);
      this.virusGridView.setVisibility(View.GONE);
      this.cancelButton.setText(this.hostActivity.getString(R.string.trend_cancel_antivirus));
      this.cancelButton.setTag(Integer.valueOf(TrendAction.CANCEL_ANTIVIRUS.ordinal()));
      if (TrendAction.QUICKSCAN.ordinal() == paramInt)
      {
        this.stateTextView.setText(this.hostActivity.getString(R.string.trend_quick_antivirus));
        this.scanStatusTextView.setText(String.format(this.hostActivity.getString(R.string.trend_antivirusing), new Object[] { this.hostActivity.getString(R.string.trend_quick) }));
      }
      else
      {
        this.stateTextView.setText(this.hostActivity.getString(R.string.trend_overall_antivirus));
        this.scanStatusTextView.setText(String.format(this.hostActivity.getString(R.string.trend_antivirusing), new Object[] { this.hostActivity.getString(R.string.trend_overall) }));
      }
      this.elapsedSeconds = 0;
      this.timeTextView.setText(String.format(this.hostActivity.getString(R.string.trend_time), new Object[] { Integer.valueOf(0) }));
      // This starts the timer. Each tick goes through showElapsedTime, which schedules the next
      // one 1000 ms later, until SAFE or DANGEROUS removes msgTimerTick.
      this.uiHandler.sendEmptyMessageDelayed(this.msgTimerTick, 1000L);
      this.currentIndex = 0;
      this.overallAmountTextView.setText(String.format(this.hostActivity.getString(R.string.trend_overall_amount), new Object[] { Integer.valueOf(0) }));
      this.virusCount = 0;
      this.virusAmountTextView.setText(String.format(this.hostActivity.getString(R.string.trend_virus), new Object[] { Integer.valueOf(0) }));
    }
  }
  
  public static void selectCurrentApp(TrendActivity paramTrendActivity)
  {
    // scanResults must be non-null, and currentIndex must be inside its bounds. Otherwise this
    // throws. The next add-app step is scheduled 500 ms later.
    paramTrendActivity.selectedApps.add((MalwareEntry) paramTrendActivity.scanResults.get(paramTrendActivity.currentIndex));
    if (paramTrendActivity.listAdapter != null) {
      paramTrendActivity.listAdapter.notifyDataSetChanged();
    }
    paramTrendActivity.uiHandler.sendEmptyMessageDelayed(paramTrendActivity.msgAddApp, 500L);
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private List loadInstalledPackages()
  {
    List localObject1 = new ArrayList();
    PackageManager localPackageManager = this.hostActivity.getApplicationContext().getPackageManager();
    // 8192 is the flag value named GET_UNINSTALLED_PACKAGES, so packages removed with their data
    // kept are listed as well.
    List<ApplicationInfo> localList = localPackageManager.getInstalledApplications(8192);
    // Each package has its own try. A package that throws is skipped, and the loop goes on.
    for (int i = 0; i < localList.size(); i++)
    {
      try
      {
        PackageInfo localPackageInfo = localPackageManager.getPackageInfo(localList.get(i).packageName, 0);
        MalwareEntry localMalwareEntry = new MalwareEntry();
        localMalwareEntry.subtitle = localPackageInfo.packageName;
        localMalwareEntry.path = localPackageInfo.versionName;
        localMalwareEntry.icon = localPackageInfo.applicationInfo.loadIcon(localPackageManager);
        localMalwareEntry.title = localPackageInfo.applicationInfo.loadLabel(localPackageManager).toString();
        File localFile = new File(localPackageInfo.applicationInfo.publicSourceDir);
        // This holds the APK file length in bytes, narrowed to int. It is not a time value.
        localMalwareEntry.timestamp = ((int)localFile.length());
        localObject1.add(localMalwareEntry);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return localObject1;
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.layout_trend);
    this.hostActivity = this;
    this.statusReporter = new StatusReporter(this);
    // The native libraries are expected in the app's private "Library" directory (where
    // LibraryInstaller unpacks the plug-in), and are loaded by absolute path.
    this.libraryPath = (this.hostActivity.getApplicationContext().getFilesDir().getParent() + "/Library");
    if (loadNativeLibs(this.libraryPath))
    {
      // Starting the service as well as binding keeps it alive after this screen unbinds.
      startService(new Intent(this, AntimalwareService.class));
      // Flag 1 is Context.BIND_AUTO_CREATE. The bind goes through the application context, so the
      // unbind in onDestroy must use that same context.
      this.hostActivity.getApplicationContext().bindService(new Intent(this.hostActivity.getApplicationContext(), AntimalwareService.class), this.serviceConnection, 1);
      
      // This is set only after a bind attempt, so onDestroy never unbinds a connection that was
      // never made.
      this.serviceBound = true;
    }
    else
    {
      // The finish is posted rather than called, so onCreate still runs to the end and the views
      // below are found.
      this.uiHandler.post(new FinishActivityRunnable(this));
    }
    ((Tabs)findViewById(R.id.tabs_sliding)).setTabsFromResources(new int[] { R.string.trendmicro_scan });
    
    this.proTextView = ((TextView)findViewById(R.id.antivirus_pro));
    this.proTimeTextView = ((TextView)findViewById(R.id.antivirus_pro_time));
    this.scanStatusTextView = ((TextView)findViewById(R.id.trend_overall_antivirusing));
    this.virusGridView = ((GridView)findViewById(R.id.virus_gridview));
    this.virusImageView = ((ImageView)findViewById(R.id.img_virus));
    this.topLayout = findViewById(R.id.l_top);
    this.bottomLayout = findViewById(R.id.l_bottom);
    this.scanningView = findViewById(R.id.antivirusing);
    this.idleView = findViewById(R.id.view_antivirus);
    this.virusAmountTextView = ((TextView)findViewById(R.id.tv_virus_amount));
    this.scanProgressView = findViewById(R.id.view_antiviusing);
    this.noVirusRadio = ((RadioButton)findViewById(R.id.trend_no_virus));
    this.buttonsView = findViewById(R.id.view_btn);
    this.overallAmountTextView = ((TextView)findViewById(R.id.overall_amount));
    this.timeTextView = ((TextView)findViewById(R.id.antivirus_time));
    this.stateTextView = ((TextView)findViewById(R.id.antivirus_state));
    this.cancelView = findViewById(R.id.view_cancel);
    this.cancelButton = ((Button)findViewById(R.id.btn_cancel));
    this.cancelButton.setOnClickListener(this.clickListener);
    this.quickScanButton = ((Button)findViewById(R.id.btn_quick));
    this.quickScanButton.setOnClickListener(this.clickListener);
    this.overallScanButton = ((Button)findViewById(R.id.btn_overall));
    this.overallScanButton.setOnClickListener(this.clickListener);
    this.updateButton = ((Button)findViewById(R.id.btn_virus_update));
    this.updateButton.setOnClickListener(this.clickListener);
    this.appGridView = ((GridView)findViewById(R.id.gridview));
    setButtonTexts();
    // This must come after every findViewById above, because applyState writes to these views.
    applyState(TrendAction.START_TREND.ordinal());
  }
  
  @Override
  protected void onDestroy()
  {
    ServerThreadPool.getInstance().post(new TrendCheckRunnable(this));
    try
    {
      // The flag is cleared after unbinding, so a second unbind is never attempted. unbindService
      // throws for a connection that is not bound.
      if (this.serviceBound)
      {
        this.hostActivity.getApplicationContext().unbindService(this.serviceConnection);
        this.serviceBound = false;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    super.onDestroy();
  }
  
  @Override
  public void onBackPressed()
  {
    // During a scan, the first back press stops the timer messages, requests a cancel and posts a
    // refresh instead of leaving. During an update, the first press sets exitRequested and later
    // presses only report status 7. Only when the service is neither scanning nor updating does
    // the screen close.
    if ((this.antimalwareService != null) && (AntimalwareService.isScanning()) && (!this.cancelRequested))
    {
      this.uiHandler.removeMessages(this.msgTimerTick);
      this.uiHandler.removeMessages(this.msgAddApp);
      this.cancelRequested = true;
      this.statusReporter.reportStatus(4);
      ServerThreadPool.getInstance().post(new TrendRefreshRunnable(this));
    }
    else if ((this.antimalwareService != null) && (AntimalwareService.isScanning()) && (this.cancelRequested))
    {
      this.statusReporter.reportStatus(4);
    }
    else if ((this.antimalwareService != null) && (AntimalwareService.isUpdating()) && (!this.exitRequested))
    {
      this.exitRequested = true;
      this.statusReporter.reportStatus(7);
      ServerThreadPool.getInstance().post(new TrendRefreshRunnable(this));
    }
    else if ((this.antimalwareService != null) && (AntimalwareService.isUpdating()) && (this.exitRequested))
    {
      this.statusReporter.reportStatus(7);
    }
    else
    {
      super.onBackPressed();
    }
  }
  
  private static boolean loadNativeLibs(String paramString)
  {
    try
    {
      System.load(paramString + "/libtmms-vsapi-jni.so");
      VolleyLog.logDebug("load libtmms-vsapi-jni.so success");
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError1)
    {
      VolleyLog.logError("libtmms-vsapi-jni.so failed");
    }
    boolean bool = false;
    try
    {
      System.load(paramString + "/libtmms-au-jni.so");
      bool = true;
      VolleyLog.logDebug("load libtmms-au-jni.so success");
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError2)
    {
      VolleyLog.logError("load libtmms-au-jni.so failed");
    }
    return bool;
  }
  
  // Builds entries for the installed packages that belong to a running process.
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static List loadRunningPackages(TrendActivity paramTrendActivity)
  {
    List localObject1 = new ArrayList();
    PackageManager localPackageManager = paramTrendActivity.hostActivity.getApplicationContext().getPackageManager();
    List<ApplicationInfo> localList = localPackageManager.getInstalledApplications(8192);
    HashMap localHashMap = new HashMap();
    // "activity" is the value of Context.ACTIVITY_SERVICE.
    ActivityManager localActivityManager = (ActivityManager)paramTrendActivity.hostActivity.getApplicationContext().getSystemService("activity");
    List<ActivityManager.RunningAppProcessInfo> localList1 = localActivityManager.getRunningAppProcesses();
    Iterator<ActivityManager.RunningAppProcessInfo> localIterator = localList1.iterator();
    while (localIterator.hasNext())
    {
      ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = localIterator.next();
      // A package can appear in several processes. The last process seen wins the map entry, and
      // its pid and name go into the item.
      for (int j = 0; j < localRunningAppProcessInfo.pkgList.length; j++) {
        localHashMap.put(localRunningAppProcessInfo.pkgList[j], localRunningAppProcessInfo);
      }
    }
    Iterator<ApplicationInfo> localIterator2 = localList.iterator();
    while (localIterator2.hasNext())
    {
      ApplicationInfo localApplicationInfo = localIterator2.next();
      // Only installed packages that belong to a running process produce an entry. Each package
      // yields at most one entry.
      if (localHashMap.containsKey(localApplicationInfo.packageName)) {
        localObject1.add(buildAppItem(localApplicationInfo, localPackageManager, ((ActivityManager.RunningAppProcessInfo)localHashMap.get(localApplicationInfo.packageName)).pid, ((ActivityManager.RunningAppProcessInfo)localHashMap.get(localApplicationInfo.packageName)).processName));
      }
    }
    return localObject1;
  }
  
  private View.OnClickListener clickListener = new TrendClickListener(this);
  private RadioButton noVirusRadio;
}
