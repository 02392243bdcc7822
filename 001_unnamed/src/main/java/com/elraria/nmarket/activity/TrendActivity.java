/*
 * Runs an antivirus scan screen backed by AntimalwareService. onCreate loads two native libraries
 * from the app's private Library directory, starts and binds the service, wires the views and
 * buttons, and then enters the START_TREND state. Every visible change goes through applyState,
 * which maps a TrendAction ordinal to a set of visible panels and texts, and to the Integer tag on
 * the cancel button that later decides what onCancelButtonClick does. Scans and pattern updates
 * are asked of the bound service, with follow-up work posted to ServerThreadPool, while the
 * elapsed-time display and app selection are paced by delayed messages 3 and 4 on uiHandler. The
 * static accessors take the activity as an argument and expose its private fields, so state such
 * as currentIndex, scanResults, cancelRequested and updating can be read and written from outside
 * the instance.
 */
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

public class TrendActivity
  extends BaseActivity
{
  /**
   * Adapter for the app grid, installed from outside through setListAdapter. It can be null, so
   * every notifyDataSetChanged call here checks it first.
   */
  private TrendAppAdapter listAdapter;
  private VirusAppAdapter virusAdapter;
  private String libraryPath;
  public TreeMap scanResultMap;
  private TextView proTimeTextView;
  private View buttonsView;
  /**
   * Index into scanResults that selectCurrentApp reads. Starting a quick or full scan resets it to
   * 0.
   */
  private int currentIndex;
  private TextView timeTextView;
  /**
   * Set by the first cancel request during a running scan. While it is true, startScan does
   * nothing and further cancel or back presses only re-report status 4, until clearCancelRequested
   * resets it.
   */
  private boolean cancelRequested;
  /**
   * Stays null until setAntimalwareService stores the bound instance, so each use of the service
   * checks for null first.
   */
  private AntimalwareService antimalwareService = null;
  /**
   * Seconds counter shown in timeTextView. It is zeroed when a scan starts and appears in the SAFE
   * and DANGEROUS summaries.
   */
  private int elapsedSeconds;
  private TextView virusAmountTextView;
  private TextView proTextView;
  private TextView stateTextView;
  private Activity hostActivity;
  private ImageView virusImageView;
  private View scanProgressView;
  private Button cancelButton;
  /**
   * Size passed to AbsoluteSizeSpan for the bracketed tail of button labels. The one-argument
   * constructor takes pixels. setButtonTexts lowers it to 13 when the screen height is 480 or
   * less.
   */
  private int textSize = 23;
  /**
   * Becomes true after bindService in onCreate. onDestroy unbinds only while it is true and then
   * clears it, so a second onDestroy path cannot unbind twice.
   */
  boolean serviceBound = false;
  
  // Static accessors used by the helper classes of this screen.
  public static int getElapsedSeconds(TrendActivity activity)
  {
    return activity.elapsedSeconds;
  }
  
  public static StatusReporter getStatusReporter(TrendActivity activity)
  {
    return activity.statusReporter;
  }
  
  public static MalwareEntry loadPackageItem(TrendActivity activity, String packageName)
  {
    return activity.loadPackageItem(packageName);
  }
  
  public static Activity getHostActivity(TrendActivity activity)
  {
    return activity.hostActivity;
  }
  
  public static GridView getAppGridView(TrendActivity activity)
  {
    return activity.appGridView;
  }
  
  public static TextView getOverallAmountTextView(TrendActivity activity)
  {
    return activity.overallAmountTextView;
  }
  
  public static AntimalwareService getAntimalwareService(TrendActivity activity)
  {
    return activity.antimalwareService;
  }
  
  public static String getLibraryPath(TrendActivity activity)
  {
    return activity.libraryPath;
  }
  
  public static List getDefaultAppList()
  {
    return null;
  }
  
  public static List getVirusList(TrendActivity activity)
  {
    return activity.virusList;
  }
  
  public static TrendAppAdapter getListAdapter(TrendActivity activity)
  {
    return activity.listAdapter;
  }
  
  public static void onCancelButtonClick(TrendActivity activity)
  {
    // The action comes from the Integer tag that applyState last put on cancelButton. The tag must
    // already be set, because unboxing a null tag throws a NullPointerException.
    int action = ((Integer)activity.cancelButton.getTag()).intValue();
    if (TrendAction.CANCEL.ordinal() == action)
    {
      activity.applyState(TrendAction.CANCEL.ordinal());
    }
    else if (TrendAction.ENTER_MANAGER.ordinal() == action)
    {
      MoreSelectActivity.start(activity.hostActivity, 2);
    }
    else if (TrendAction.CANCEL_ANTIVIRUS.ordinal() == action)
    {
      // On the first cancel of a running scan, record the request so that later presses and
      // startScan see it. Then report status 4 and hand the follow-up to a pool runnable. Unlike
      // onBackPressed, this path leaves the timer and add-app messages queued.
      if ((activity.antimalwareService != null) && (AntimalwareService.isScanning()) && (!activity.cancelRequested))
      {
        activity.cancelRequested = true;
        activity.statusReporter.reportStatus(4);
        ServerThreadPool.getInstance().post(new TrendRefreshRunnable(activity));
        return;
      }
      // Later presses while the scan is still running only report status 4 again. They post no
      // second runnable.
      if ((activity.antimalwareService != null) && (AntimalwareService.isScanning()) && (activity.cancelRequested)) {
        activity.statusReporter.reportStatus(4);
      }
    }
  }
  
  public static void applyState(TrendActivity activity, int state)
  {
    activity.applyState(state);
  }
  
  public static void setAntimalwareService(TrendActivity activity, AntimalwareService service)
  {
    activity.antimalwareService = service;
  }
  
  public static void setScanResults(TrendActivity activity, List results)
  {
    activity.scanResults = results;
  }
  
  public static void setListAdapter(TrendActivity activity, TrendAppAdapter adapter)
  {
    activity.listAdapter = adapter;
  }
  
  public static void setUpdating(TrendActivity activity, boolean updating)
  {
    activity.updating = updating;
  }
  
  public static boolean isUpdating(TrendActivity activity)
  {
    return activity.updating;
  }
  
  public static int getCurrentIndex(TrendActivity activity)
  {
    return activity.currentIndex;
  }
  
  public static List getDefaultVirusList()
  {
    return null;
  }
  
  public static List getScanResults(TrendActivity activity)
  {
    return activity.scanResults;
  }
  
  public static void setVirusCount(TrendActivity activity, int count)
  {
    activity.virusCount = count;
  }
  
  public static boolean isCancelRequested(TrendActivity activity)
  {
    return activity.cancelRequested;
  }
  
  public static List getSelectedApps(TrendActivity activity)
  {
    return activity.selectedApps;
  }
  
  public static void refreshUpdateButton(TrendActivity activity)
  {
    activity.refreshUpdateButton();
  }
  
  public static void setElapsedSeconds(TrendActivity activity, int seconds)
  {
    activity.elapsedSeconds = seconds;
  }
  
  public static void clearCancelRequested(TrendActivity activity)
  {
    activity.cancelRequested = false;
  }
  
  public static void showElapsedTime(TrendActivity activity, int seconds)
  {
    // Writes the count into the trend_time format and re-arms msgTimerTick one second ahead, so
    // each call schedules the next tick. The removeMessages calls in applyState and onBackPressed
    // end the chain.
    activity.timeTextView.setText(String.format(activity.hostActivity.getString(R.string.trend_time), new Object[] { Integer.valueOf(seconds) }));
    activity.uiHandler.sendEmptyMessageDelayed(activity.msgTimerTick, 1000L);
  }
  
  public static List loadInstalledPackages(TrendActivity activity)
  {
    return activity.loadInstalledPackages();
  }
  
  public static void setCurrentIndex(TrendActivity activity, int index)
  {
    activity.currentIndex = index;
  }
  
  /**
   * Builds a grid entry for a running package. subtitle holds the package name, iconRes holds the
   * process pid, packageName holds the process name, path holds versionName and timestamp holds
   * the APK length in bytes, cast to int. If the package lookup throws NameNotFoundException, the
   * entry is still returned, with icon, label, pid and process name but no path or timestamp.
   */
  private static MalwareEntry buildAppItem(ApplicationInfo appInfo, PackageManager packageManager, int pid, String processName)
  {
    MalwareEntry entry = new MalwareEntry();
    entry.icon = appInfo.loadIcon(packageManager);
    entry.subtitle = appInfo.packageName;
    entry.iconRes = pid;
    entry.packageName = processName;
    entry.title = appInfo.loadLabel(packageManager).toString();
    try
    {
      PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.packageName, 0);
      entry.path = packageInfo.versionName;
      entry.timestamp = ((int)new File(packageInfo.applicationInfo.publicSourceDir).length());
      return entry;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return entry;
  }
  
  public static void start(Context context)
  {
    context.startActivity(new Intent(context, TrendActivity.class));
  }
  
  /**
   * Shrinks the bracketed tail of the quick and overall labels. Each loop leaves spanStart at the
   * last '(' in its label, and the span runs from there to the end. For a label "Quick scan
   * (fast)", '(' sits at index 11, so characters 11 to 17 get textSize.
   */
  private void setButtonTexts()
  {
    if (DensityUtil.getScreenHeight() <= 480) {
      this.textSize = 13;
    }
    String quickLabel = this.hostActivity.getString(R.string.btn_quick);
    String overallLabel = this.hostActivity.getString(R.string.btn_overall);
    int quickLength = quickLabel.length();
    int spanStart = 0;
    // If the quick label has no '(', spanStart stays 0 and the whole label is resized.
    for (int k = 0; k < quickLength; k++) {
      if (quickLabel.charAt(k) == '(') {
        spanStart = k;
      }
    }
    SpannableString quickText = new SpannableString(this.hostActivity.getString(R.string.btn_quick));
    // 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge would take the
    // smaller size too.
    quickText.setSpan(new AbsoluteSizeSpan(this.textSize), spanStart, quickLength, 34);
    this.quickScanButton.setText(quickText);
    int overallLength = overallLabel.length();
    // spanStart is not reset before this loop. If the overall label has no '(', its span begins at
    // the index found in the quick label.
    for (int n = 0; n < overallLength; n++) {
      if (overallLabel.charAt(n) == '(') {
        spanStart = n;
      }
    }
    SpannableString overallText = new SpannableString(this.hostActivity.getString(R.string.btn_overall));
    overallText.setSpan(new AbsoluteSizeSpan(this.textSize), spanStart, overallLength, 34);
    this.overallScanButton.setText(overallText);
  }
  
  /**
   * Clears the updating flag, then rewrites the update button as the label, a newline and the
   * pattern version in brackets. With no service or an empty version string, the button text is
   * left as it was.
   */
  private void refreshUpdateButton()
  {
    this.updating = false;
    String patternVersion;
    if (this.antimalwareService == null) {
      patternVersion = "";
    } else {
      patternVersion = this.antimalwareService.getPatternVersion();
    }
    if (!TextUtils.isEmpty(patternVersion))
    {
      String label = this.hostActivity.getString(R.string.btn_virus_update);
      SpannableString buttonText = new SpannableString(label + "\n(" + patternVersion + ")");
      // The span covers the three added characters "\n(" and ")" plus the version. Example: label
      // "Update" (6 chars) and version "1.2" (3 chars) give "Update\n(1.2)" of length 12, so the
      // span runs from 6 to 3 + 6 + 3 = 12.
      buttonText.setSpan(new AbsoluteSizeSpan(this.textSize), label.length(), 3 + (label.length() + patternVersion.length()), 34);
      this.updateButton.setText(buttonText);
    }
  }
  
  /**
   * Turns an update result code into a name for logging and reacts to it. Code 0 moves to
   * UPDATE_SUCCESS, which refreshes the update button, and reports status 1. Code 1 reports 3 and
   * code 2 reports 2. Codes 3 and 5 only rename the result. Code 4 and any other value return
   * "UPDATE_OTHER_UPDATE" with no side effect.
   */
  public final String describeUpdateResult(int resultCode)
  {
    String resultName = "UPDATE_OTHER_UPDATE";
    switch (resultCode)
    {
    case 0: 
      resultName = "UPDATE_SUCCESSFUL";
      applyState(TrendAction.UPDATE_SUCCESS.ordinal());
      if (this.statusReporter != null) {
        this.statusReporter.reportStatus(1);
      }
      break;
    case 1: 
      resultName = "NO_UPDATE_NEEDED";
      if (this.statusReporter != null) {
        this.statusReporter.reportStatus(3);
      }
      break;
    case 2: 
      resultName = "UPDATE_FAILED";
      if (this.statusReporter != null) {
        this.statusReporter.reportStatus(2);
      }
      break;
    case 3: 
      resultName = "UPDATE_CANCELLED";
      break;
    case 5: 
      resultName = "UPDATE_NOT_MEMORY";
    }
    return resultName;
  }
  
  /**
   * Returns the service's malware-name map. The result is null when no service is bound or when
   * the call throws, so callers must handle null.
   */
  public final TreeMap getScanResultMap()
  {
    try
    {
      if (this.antimalwareService != null) {
        return this.antimalwareService.getMalwareNames();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Starts work only when a service is bound, no scan is running and no cancel is pending.
   * Otherwise the call is silently ignored. requestUpdate gets the scan type first, then a
   * TrendTabRunnable carrying the same type is queued on the pool. The method is synchronized, so
   * two clicks cannot both pass the check on this instance at the same time.
   */
  public final synchronized void startScan(int scanType)
  {
    try
    {
      if ((this.antimalwareService != null) && (!AntimalwareService.isScanning()) && (!this.cancelRequested))
      {
        this.antimalwareService.requestUpdate(scanType);
        ServerThreadPool.getInstance().post(new TrendTabRunnable(this, scanType));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Same null and exception handling as getScanResultMap, but it returns the service's
   * malware-path map.
   */
  public final TreeMap getThreatMap()
  {
    try
    {
      if (this.antimalwareService != null) {
        return this.antimalwareService.getMalwarePaths();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Forwards to the service's startUpdate when a service is bound. Any exception is printed and
   * swallowed.
   */
  public final void pauseScan()
  {
    try
    {
      if (this.antimalwareService != null) {
        this.antimalwareService.startUpdate();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Asks the service to cancel. The log line is written only after cancelByUser returns without
   * throwing.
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
    catch (Exception e)
    {
      e.printStackTrace();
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
   * Message codes on uiHandler: 3 paces the elapsed-time display and 4 paces app selection. SAFE,
   * DANGEROUS and the first back press during a scan remove both.
   */
  private final int msgTimerTick = 3;
  private final int msgAddApp = 4;
  private int virusCount;
  /**
   * Filled by selectCurrentApp from scanResults and emptied when the screen returns to idle
   * through CANCEL or CANCEL_ANTIVIRUS.
   */
  private List selectedApps = new ArrayList();
  private Button updateButton;
  /**
   * Source list for the virus grid in the DANGEROUS state, whose size becomes the displayed count
   * there. SAFE shows virusCount instead.
   */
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
  /**
   * Created at field initialisation, so it already exists when onCreate passes it to bindService.
   */
  private ServiceConnection serviceConnection = new TrendServiceConnection(this);
  private List scanResults;
  private final int stateIdle = 0;
  private final int stateBusy = 1;
  /**
   * Field initialisers run before the constructor body, so the handler exists before onCreate
   * posts or sends anything.
   */
  public Handler uiHandler = new TrendHandler(this);
  
  /**
   * Returns null when the package is not installed, because the entry is only created after
   * getPackageInfo succeeds. The filled fields match those in loadInstalledPackages.
   */
  private MalwareEntry loadPackageItem(String packageName)
  {
    MalwareEntry entry = null;
    try
    {
      PackageManager packageManager = this.hostActivity.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      entry = new MalwareEntry();
      entry.subtitle = packageInfo.packageName;
      entry.path = packageInfo.versionName;
      entry.icon = packageInfo.applicationInfo.loadIcon(packageManager);
      entry.title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
      File apkFile = new File(packageInfo.applicationInfo.publicSourceDir);
      entry.timestamp = ((int)apkFile.length());
      return entry;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return entry;
  }
  
  /**
   * Single place where the screen layout changes. QUICKSCAN and FULLSCAN take the outer else at
   * the bottom. SAFE and DANGEROUS show a result. UPDATE marks an update in progress. CANCEL and
   * CANCEL_ANTIVIRUS return to idle. START_TREND fills the idle texts and UPDATE_SUCCESS refreshes
   * the update button. ENTER_MANAGER and any other value change nothing.
   */
  private synchronized void applyState(int state)
  {
    if ((TrendAction.QUICKSCAN.ordinal() != state) && (TrendAction.FULLSCAN.ordinal() != state))
    {
      if (TrendAction.SAFE.ordinal() == state)
      {
        // Scan finished clean: stop both pending messages, store the current time as the last scan
        // time, and show the no-virus radio with the "back" action on the button.
        this.uiHandler.removeMessages(this.msgTimerTick);
        this.uiHandler.removeMessages(this.msgAddApp);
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
      else if (TrendAction.DANGEROUS.ordinal() == state)
      {
        // Scan found threats: stop both messages, store the scan time, show the red virus grid,
        // and turn the button into ENTER_MANAGER, which opens MoreSelectActivity on the next
        // click.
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
        this.virusAmountTextView.setText(String.format(this.hostActivity.getString(R.string.trend_virus), new Object[] { Integer.valueOf(this.virusList.size()) }));
        // A new adapter is built over the live virusList each time, so the grid reflects the list
        // as it stands at this call.
        this.virusAdapter = new VirusAppAdapter(this.hostActivity, this.virusList);
        this.virusGridView.setAdapter(this.virusAdapter);
      }
      else if (TrendAction.UPDATE.ordinal() == state)
      {
        // Marks an update in progress. refreshUpdateButton clears the flag again.
        this.updating = true;
        this.statusReporter.reportStatus(0);
      }
      else if ((TrendAction.CANCEL.ordinal() != state) && (TrendAction.CANCEL_ANTIVIRUS.ordinal() != state))
      {
        if (TrendAction.ENTER_MANAGER.ordinal() != state)
        {
          if (TrendAction.START_TREND.ordinal() == state)
          {
            this.topLayout.setBackgroundResource(R.drawable.trend_bg_top);
            this.bottomLayout.setBackgroundResource(R.drawable.trend_bg_bottom);
            // A stored value of 0 means no scan result was ever recorded. Only the SAFE and
            // DANGEROUS branches write this preference.
            long lastScanTime = PrefKeys.trendAntivirusTime.get().longValue();
            if (lastScanTime == 0L)
            {
              this.proTextView.setText(this.hostActivity.getString(R.string.trend_no_antivirus));
              this.proTimeTextView.setText(this.hostActivity.getString(R.string.trend_offer_antivirus));
            }
            else
            {
              this.proTextView.setText(this.hostActivity.getString(R.string.trend_regular_antivirus));
              this.proTextView.setTextColor(Color.parseColor("#3CA617"));
              this.proTimeTextView.setText(String.format(this.hostActivity.getString(R.string.trend_after_antivirus), new Object[] { FormatUtils.formatTimeAgo(this.hostActivity, lastScanTime) }));
            }
          }
          else if (TrendAction.UPDATE_SUCCESS.ordinal() == state)
          {
            refreshUpdateButton();
          }
        }
      }
      else
      {
        // Return to idle: drop the selected apps, restore the idle backgrounds and panels, and
        // describe the last scan.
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
        long lastScanTime = PrefKeys.trendAntivirusTime.get().longValue();
        if (lastScanTime == 0L)
        {
          this.proTextView.setTextColor(Color.parseColor("#D82424"));
          this.proTextView.setText(this.hostActivity.getString(R.string.trend_no_antivirus));
          this.proTimeTextView.setText(this.hostActivity.getString(R.string.trend_offer_antivirus));
        }
        else
        {
          this.proTextView.setText(this.hostActivity.getString(R.string.trend_regular_antivirus));
          this.proTextView.setTextColor(Color.parseColor("#3CA617"));
          this.proTimeTextView.setText(String.format(this.hostActivity.getString(R.string.trend_after_antivirus), new Object[] { FormatUtils.formatTimeAgo(this.hostActivity, lastScanTime) }));
          // This re-enters applyState to refresh the update button only when a scan time exists.
          // It is safe under synchronized because Java monitors are reentrant.
          applyState(TrendAction.UPDATE_SUCCESS.ordinal());
        }
      }
    }
    else
    {
      // Scan start: switch to the scanning panels, set the button to CANCEL_ANTIVIRUS, choose the
      // quick or overall wording, and zero the counters shown on screen.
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
      if (TrendAction.QUICKSCAN.ordinal() == state)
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
      // First timer tick one second from now. showElapsedTime re-arms it after that.
      this.uiHandler.sendEmptyMessageDelayed(this.msgTimerTick, 1000L);
      this.currentIndex = 0;
      this.overallAmountTextView.setText(String.format(this.hostActivity.getString(R.string.trend_overall_amount), new Object[] { Integer.valueOf(0) }));
      this.virusCount = 0;
      this.virusAmountTextView.setText(String.format(this.hostActivity.getString(R.string.trend_virus), new Object[] { Integer.valueOf(0) }));
    }
  }
  
  public static void selectCurrentApp(TrendActivity activity)
  {
    // Requires scanResults to be set and currentIndex to be inside it. Otherwise get throws. The
    // entry is appended even if it was already selected.
    activity.selectedApps.add((MalwareEntry) activity.scanResults.get(activity.currentIndex));
    if (activity.listAdapter != null) {
      activity.listAdapter.notifyDataSetChanged();
    }
    // Queues the next add-app message half a second later, which spaces out the grid updates.
    activity.uiHandler.sendEmptyMessageDelayed(activity.msgAddApp, 500L);
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private List loadInstalledPackages()
  {
    List entries = new ArrayList();
    PackageManager packageManager = this.hostActivity.getApplicationContext().getPackageManager();
    // 8192 is PackageManager.GET_UNINSTALLED_PACKAGES, so apps removed but with data kept are
    // listed too.
    List<ApplicationInfo> apps = packageManager.getInstalledApplications(8192);
    // Each package has its own try. A package that throws is skipped, and the loop goes on.
    for (int i = 0; i < apps.size(); i++)
    {
      try
      {
        PackageInfo packageInfo = packageManager.getPackageInfo(apps.get(i).packageName, 0);
        MalwareEntry entry = new MalwareEntry();
        entry.subtitle = packageInfo.packageName;
        entry.path = packageInfo.versionName;
        entry.icon = packageInfo.applicationInfo.loadIcon(packageManager);
        entry.title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        File apkFile = new File(packageInfo.applicationInfo.publicSourceDir);
        // timestamp receives the APK size in bytes. The int cast keeps only the low 32 bits, so
        // files of 2 GiB or more end up with a wrapped value.
        entry.timestamp = ((int)apkFile.length());
        entries.add(entry);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return entries;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_trend);
    // Set before anything else, because the path and view code below reach resources and context
    // through hostActivity.
    this.hostActivity = this;
    this.statusReporter = new StatusReporter(this);
    // The native libraries are expected in the app's private "Library" directory (where
    // LibraryInstaller unpacks the plug-in), and are loaded by absolute path.
    this.libraryPath = (this.hostActivity.getApplicationContext().getFilesDir().getParent() + "/Library");
    // Only the second library decides success, as loadNativeLibs shows.
    if (loadNativeLibs(this.libraryPath))
    {
      startService(new Intent(this, AntimalwareService.class));
      // Flag 1 is Context.BIND_AUTO_CREATE. The binding goes through the application context, and
      // onDestroy unbinds through the same context, which unbindService needs in order to find the
      // connection.
      this.hostActivity.getApplicationContext().bindService(new Intent(this.hostActivity.getApplicationContext(), AntimalwareService.class), this.serviceConnection, 1);
      
      this.serviceBound = true;
    }
    else
    {
      // Finishing is posted rather than done inline, so the rest of onCreate still finds and wires
      // every view before the activity closes.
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
    // clickListener is declared at the end of the class, but its initialiser runs before the
    // constructor body, so it is non-null here.
    this.cancelButton.setOnClickListener(this.clickListener);
    this.quickScanButton = ((Button)findViewById(R.id.btn_quick));
    this.quickScanButton.setOnClickListener(this.clickListener);
    this.overallScanButton = ((Button)findViewById(R.id.btn_overall));
    this.overallScanButton.setOnClickListener(this.clickListener);
    this.updateButton = ((Button)findViewById(R.id.btn_virus_update));
    this.updateButton.setOnClickListener(this.clickListener);
    this.appGridView = ((GridView)findViewById(R.id.gridview));
    // Button texts are set before the first applyState, so the shrunken label tails are in place
    // when the idle screen appears.
    setButtonTexts();
    applyState(TrendAction.START_TREND.ordinal());
  }
  
  @Override
  protected void onDestroy()
  {
    // The check runnable is queued before unbinding, while the service reference is still held in
    // the field.
    ServerThreadPool.getInstance().post(new TrendCheckRunnable(this));
    try
    {
      if (this.serviceBound)
      {
        this.hostActivity.getApplicationContext().unbindService(this.serviceConnection);
        this.serviceBound = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onDestroy();
  }
  
  @Override
  public void onBackPressed()
  {
    // Back during a scan works like the cancel button: the first press also removes the timer and
    // add-app messages, records the cancel, reports 4 and posts a refresh. Later presses only
    // report 4. During an update, the first press sets exitRequested, reports 7 and posts a
    // refresh, and later presses report 7. Only when neither is running does the activity close.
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
  
  /**
   * Loads both JNI libraries by absolute path. A failure of the vsapi library is only logged. The
   * return value reflects the au library alone, so a missing au library makes onCreate finish the
   * screen.
   */
  private static boolean loadNativeLibs(String libraryDir)
  {
    try
    {
      System.load(libraryDir + "/libtmms-vsapi-jni.so");
      VolleyLog.logDebug("load libtmms-vsapi-jni.so success");
    }
    catch (UnsatisfiedLinkError e)
    {
      VolleyLog.logError("libtmms-vsapi-jni.so failed");
    }
    boolean loaded = false;
    try
    {
      System.load(libraryDir + "/libtmms-au-jni.so");
      loaded = true;
      VolleyLog.logDebug("load libtmms-au-jni.so success");
    }
    catch (UnsatisfiedLinkError e)
    {
      VolleyLog.logError("load libtmms-au-jni.so failed");
    }
    return loaded;
  }
  
  // Builds entries for the installed packages that belong to a running process.
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static List loadRunningPackages(TrendActivity activity)
  {
    List entries = new ArrayList();
    PackageManager packageManager = activity.hostActivity.getApplicationContext().getPackageManager();
    List<ApplicationInfo> apps = packageManager.getInstalledApplications(8192);
    HashMap processByPackage = new HashMap();
    ActivityManager activityManager = (ActivityManager)activity.hostActivity.getApplicationContext().getSystemService("activity");
    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
    Iterator<ActivityManager.RunningAppProcessInfo> processIterator = processes.iterator();
    while (processIterator.hasNext())
    {
      ActivityManager.RunningAppProcessInfo process = processIterator.next();
      for (int j = 0; j < process.pkgList.length; j++) {
        // A package listed by several processes keeps the last one seen. For example, if com.x
        // appears in pid 100 and then pid 200, the entry gets pid 200.
        processByPackage.put(process.pkgList[j], process);
      }
    }
    Iterator<ApplicationInfo> appIterator = apps.iterator();
    while (appIterator.hasNext())
    {
      ApplicationInfo appInfo = appIterator.next();
      if (processByPackage.containsKey(appInfo.packageName)) {
        // The map is looked up twice, once for the pid and once for the process name. Both lookups
        // return the same process object.
        entries.add(buildAppItem(appInfo, packageManager, ((ActivityManager.RunningAppProcessInfo)processByPackage.get(appInfo.packageName)).pid, ((ActivityManager.RunningAppProcessInfo)processByPackage.get(appInfo.packageName)).processName));
      }
    }
    return entries;
  }
  
  private View.OnClickListener clickListener = new TrendClickListener(this);
  private RadioButton noVirusRadio;
}
