/*
 * Shows one app's detail page. loadData fetches an AppDetail through AppDetailProtocol, by package
 * name or by package id. onLoaded fills the header, certification badges, expandable texts and
 * merged permission list, points its buttons and expandable views at the shared clickListener, and
 * registers the favourite and package listeners that onDestroy removes. The integer
 * appDetail.state decides the bottom bar: refreshActionButton redraws the action, left and right
 * buttons from it. The click handlers that start, pause, resume or cancel a download through
 * downloadQueue also set a new state and redraw. onCreate must run first, since it reads the
 * intent extras naming the app and fetches downloadQueue and downloadStore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.entity.AppDetail;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements ShareCallback through onShareMore, which hands the app to ShareHelper.shareApp, and
 * shareToWeixin, which sends a webpage message through the WX SDK.
 */
public final class AppDetailFragment extends BaseFragment implements ShareCallback {
   HorizontalScrollView horizontalScroll;
   TextView descriptionText;
   View permissionLayout;
   private TextView patchSizeText;
   ImageView descExpandButton;
   LayoutInflater inflater;
   View noShowScreen;
   private ProgressBar progressBar;
   private TextView actionTitleText;
   TextView featureText;
   /**
    * True until the loaded page has been drawn once: onLoaded clears it at its end, and otherwise
    * the first onResume that finds appDetail set clears it instead of redrawing.
    */
   private boolean firstLoad;
   LinearLayout securityLayout;
   Runnable appDetailRefresh;
   ImageView appIconView;
   AppDetailDownloadListener downloadListener;
   private TextView appSizeText;
   int screenshotHeight;
   LinearLayout bottomLayout;
   private View.OnClickListener clickListener;
   ImageView permissionExpandButton;
   /**
    * Holds -2, the same value refreshPackageState writes into appDetail.state for an installed
    * package whose state came back UNKNOWN.
    */
   private final int noState;
   /**
    * Index of the screenshot the horizontal scroll last snapped to; initScreenshots resets it to
    * initialPage (0) and snapScreenshotScroll recomputes it from the scroll offset.
    */
   int screenshotIndex;
   View certificationLayout;
   /**
    * Starts at 1; onLoaded sets it to 0 when none of the four scanner result fields equals 1.
    */
   int securityLevel;
   Runnable refreshRunnable;
   Activity activity;
   LinearLayout permissionsLayout;
   ImageView shareButton;
   ImageView reportButton;
   Runnable favAction;
   String pageType;
   ScrollView introScroll;
   GridView screenshotGrid;
   Button historyButton;
   
   /**
    * Download bookkeeping obtained from downloadQueue.getNotifier() in onCreate; buildTaskProgress
    * reads patch type, byte count and percent from it, and handleActionButtonClick deletes a stale
    * finished download through it.
    */
   DownloadManager downloadStore;
   private IconDisplayCallback imageCallback;
   private LinearLayout gridParent;
   ScreenshotAdapter screenshotAdapter;
   private String packageName;
   private int pkgId;
   /**
    * App-wide DownloadHost from ElrariaMarketApp, fetched in onCreate. Every start, resume, pause,
    * cancel and lookup of this app's Download goes through it, and downloadListener is registered
    * with it via addRequest and removed again in onDestroy.
    */
   DownloadHost downloadQueue;
   ImageView favButton;
   private FavoriteObserver shareObserver;
   Handler handler;
   private boolean fromHistory;
   int screenshotPadding;
   /**
    * Null until onLoaded; its state field holds a DownloadState ordinal or -1 or -2 and is changed
    * in place by the click handlers and refreshPackageState.
    */
   AppDetail appDetail;
   Button actionButton;
   /**
    * Merged permission rows, each a String[3] of group label, joined permission labels and
    * protection level, rebuilt by onLoaded.
    */
   private List permissions = new ArrayList();
   int screenshotWidth;
   LinearLayout actionLayout;
   /**
    * Defaults to 5; initScreenshots replaces it with the number of screenshots and uses it as the
    * grid's column count, and snapScreenshotScroll divides the grid width by it.
    */
   int screenshotCount;
   Bitmap defaultIcon;
   View rootView;
   private ContentCallback appUpdateListener;
   private final int initialPage = 0;
   /**
    * Value of the "download_type" intent extra (0 when absent), passed into each DownloadItem this
    * fragment creates.
    */
   int downloadType;
   /**
    * Value of the "aid" extra, -1 by default, sent with every detail request.
    */
   private int appId = -1;
   ImageView featureExpandButton;
   private FileChangeCallback appStateListener;
   /**
    * Read by onLoaded for descriptions of 90 or more characters: false starts them in the
    * CANEXPAND state, true in EXPANDED.
    */
   boolean descExpanded;
   DownloadListener downloadStateReceiver;
   ShareDialogFragment shareDialog;
   int screenshotSpacing;

   /**
    * Creates the handler and all listener and runnable objects once, so the same instances that
    * onLoaded registers can be removed again in onDestroy; the screenshot sizes set here are
    * defaults that initScreenshots overwrites.
    */
   public AppDetailFragment() {
	   this.noState = -2;
	   this.securityLevel = 1;
	   this.gridParent = null;
	   this.horizontalScroll = null;
	   this.handler = new MessageHandler(this);
	   this.appUpdateListener = new ApkIdListener(this);
	   this.appStateListener = new PackageChangeListener(this);
	   this.screenshotHeight = 200;
	   this.screenshotWidth = 330;
	   this.screenshotSpacing = 8;
	   this.screenshotPadding = 6;
	   this.screenshotIndex = 0;
	   this.screenshotCount = 5;
	   this.firstLoad = true;
	   this.clickListener = new ActionClickListener(this);
	   this.appDetailRefresh = new RateLoadRunnable(this);
	   this.favAction = new FavoriteToggleRunnable(this);
	   this.refreshRunnable = new FetchDetailRunnable(this);
	   this.downloadStateReceiver = new RefreshCallback(this);
	   this.downloadListener = new AppDetailDownloadListener(this);
	   this.imageCallback = new IconLoadCallback(this);
	   this.shareObserver = new AppDetailFavoriteListener(this);
   }

   /**
    * With a patch URL the full size is struck through and the patch size is shown beside it.
    * Without one the paint flags are reset to 0, so a strike-through left on the same view by an
    * earlier call is cleared.
    */
   final void updateSizeLabels() {
      if(!TextUtils.isEmpty(this.appDetail.patchUrl)) {
         this.appSizeText.setText(this.appDetail.formatAppSize);
         this.appSizeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
         this.patchSizeText.setText(FormatUtils.formatSize(this.appDetail.patchSize));
         this.patchSizeText.setVisibility(View.VISIBLE);
      } else {
         this.appSizeText.setText(this.appDetail.formatAppSize);
         this.appSizeText.getPaint().setFlags(0);
         this.patchSizeText.setVisibility(View.GONE);
      }

   }

   /**
    * Converts a fixed 10 dp (20 / 2) to pixels, rounding by adding 0.5 before truncation: density
    * 2.0 gives 20.5, so 20 px; density 1.5 gives 15.5, so 15 px. initScreenshots uses it as its
    * margin and spacing unit.
    */
   private static int dipToPx(Context context) {
      return (int)(0.5F + 20.0F / 2.0F * context.getResources().getDisplayMetrics().density);
   }

   /**
    * Rebuilds a DownloadProgress from downloadStore when the Download object has none. The patch
    * type is read for apkId, while bytes and percent are read for appDetail.apkID. The size passed
    * is apkSize for a full download and patchSize for any other type, and apkSize is also passed
    * as the full size.
    */
   private DownloadProgress buildTaskProgress(int apkId) {
      int patchType = this.downloadStore.getPatchType(apkId);
      if(patchType == DownloadPatchType.PATCHDOWNLOAD.ordinal() && !TextUtils.isEmpty(this.appDetail.patchUrl)) {
         patchType = DownloadPatchType.PATCHDOWNLOAD.ordinal();
      }

      return new DownloadProgress(this.downloadStore.getCurrentBytes(this.appDetail.apkID), patchType == DownloadPatchType.FULLDOWNLOAD.ordinal()?this.appDetail.apkSize:this.appDetail.patchSize, this.downloadStore.getProgressPercent(this.appDetail.apkID), this.appDetail.apkSize, patchType);
   }

   /**
    * Inflates one certification row: the category name is formatted into the
    * certification_category template, and the result text and colour come from the given
    * resources.
    */
   private View createCertificationItem(int iconRes, int categoryRes, int resultRes, int colorRes) {
      View item = this.inflater.inflate(R.layout.certification_item, (ViewGroup)null);
      ImageView iv = (ImageView)item.findViewById(R.id.certification_icon);
      TextView tv = (TextView)item.findViewById(R.id.certification_describe);
      TextView result = (TextView)item.findViewById(R.id.certification_result);
      iv.setImageResource(iconRes);
      tv.setText(String.format(this.getString(R.string.certification_category), new Object[]{this.getString(categoryRes)}));
      result.setText(resultRes);
      result.setTextColor(this.activity.getResources().getColor(colorRes));
      return item;
   }

   // result: 0 = waiting for test, 1 = passed, 2 = not passed
   final View createCertificationResultView(int result, int iconRes, int categoryRes) {
      View view = null;
      switch(result) {
         case 0:
            view = this.createCertificationItem(iconRes, categoryRes, R.string.certification_waiting_test, R.color.certification_waiting);
            break;
         case 1:
            view = this.createCertificationItem(iconRes, categoryRes, R.string.certification_through, R.color.certification_through);
            break;
         case 2:
            view = this.createCertificationItem(iconRes, categoryRes, R.string.certification_through_no, R.color.certification_through_no);
            break;
         // Any other result value falls through and null is returned, so callers have to check
         // before adding the view.
         default:
            break;
      }

      return view;
   }

   // level: 1 = saving, 2 = normal, 3 = consuming; power selects battery rather than traffic
   final View createTrendView(int level, boolean power) {
      View view = null;
      int categoryRes;
      // power picks the battery category string, otherwise the traffic one; the icons and result
      // texts below follow the same flag.
      if(power) {
         categoryRes = R.string.certification_trend_tele;
      } else {
         categoryRes = R.string.certification_trend_stream;
      }

      switch(level) {
         case 1:
            view = this.createCertificationItem(power ? R.drawable.saves_power : R.drawable.saves_traffic, categoryRes,
                    power ? R.string.certification_tele : R.string.certification_saves_traffic,
                    R.color.certification_through);
            break;
         case 2:
            view = this.createCertificationItem(power ? R.drawable.normal_power : R.drawable.normal_traffic, categoryRes,
                    R.string.certification_normal, R.color.certification_through);
            break;
         case 3:
            view = this.createCertificationItem(power ? R.drawable.consumption_power : R.drawable.consumption_traffic, categoryRes,
                    power ? R.string.certification_consumption_power : R.string.certification_consumption_flow,
                    R.color.certification_through_no);
            break;
         // A level outside 1 to 3 returns null.
         default:
            break;
      }

      return view;
   }

   /**
    * Builds a permission row from [label, explanation, level]. Rows come from mergePermissions, so
    * level is "0" (PermissionInfo.PROTECTION_NORMAL), giving the green icon, or "1"
    * (PROTECTION_DANGEROUS), giving the red one. If setting either text throws, the row is
    * returned as null, and onLoaded skips it.
    */
   private View createPermissionItem(String[] permission) {
      View item = this.inflater.inflate(R.layout.red_icon, (ViewGroup)null);
      ImageView iv = (ImageView)item.findViewById(R.id.img_permissions_icon);
      int v;
      if(Integer.parseInt(permission[2]) == 0) {
    	  v = R.drawable.green_icon;
      } else {
    	  v = R.drawable.red_icon;
      }
      iv.setImageResource(v);
      boolean error = false;

      try {
         TextView tv = (TextView)item.findViewById(R.id.tv_permission);
         tv.setText(permission[0]);
         tv = (TextView)item.findViewById(R.id.tv_permission_explain);
         tv.setText(permission[1]);
      } catch (Exception e) {
         error = true;
      }

      if(error) {
         item = null;
      }

      return item;
   }

   /**
    * Looks up each permission name with readPermissionInfo and folds permissions that share both
    * protection level and group label into one entry, joining their labels with ", ". New level-1
    * entries go to the front and level-0 entries to the end; null lookups and other levels are
    * dropped. Example: dangerous A in group G, normal B in group H, then dangerous C in group G
    * give [G: "A, C"], [H: "B"]. Dangerous groups G then K come out as K, G, because each new one
    * is inserted at index 0.
    */
   private static List mergePermissions(Context ctx, List permissions) {
      ArrayList mergedList = new ArrayList();

      for(int i = 0; i < permissions.size(); ++i) {
         String[] perm = readPermissionInfo(ctx, (String)permissions.get(i));
         boolean merged = false;
         if(perm != null) {
            for(int j = 0; j < mergedList.size(); ++j) {
               String[] existing = (String[])mergedList.get(j);
               if(existing[2].equals(perm[2]) && existing[0].equals(perm[0])) {
                  existing[1] = existing[1] + ", " + perm[1];
                  mergedList.set(j, existing);
                  merged = true;
                  break;
               }
            }

            if(!merged) {
               if("1".equals(perm[2])) {
                  mergedList.add(0, perm);
               } else if("0".equals(perm[2])) {
                  mergedList.add(perm);
               }
            }
         }
      }

      return mergedList;
   }

   /**
    * state is the display to apply, and the button's tag is left at the opposite state (CANEXPAND
    * tags EXPANDED and back). NOEXPAND shows the full text and hides the button. CANEXPAND shows
    * the full text with an up arrow; EXPANDED shows the first 90 characters plus "..." with a down
    * arrow.
    */
   final void updateDescription(int state) {
      if(state == ExpandState.NOEXPAND.ordinal()) {
         this.descriptionText.setText(this.appDetail.description);
         this.descExpandButton.setVisibility(View.GONE);
         this.descExpandButton.setTag(Integer.valueOf(ExpandState.NOEXPAND.ordinal()));
      } else if(state == ExpandState.CANEXPAND.ordinal()) {
         this.descriptionText.setText(this.appDetail.description);
         this.descExpandButton.setImageResource(R.drawable.detail_arrow_up);
         this.descExpandButton.setTag(Integer.valueOf(ExpandState.EXPANDED.ordinal()));
      } else if(state == ExpandState.EXPANDED.ordinal()) {
         // substring(0, 90) needs a description of at least 90 chars. onLoaded only picks this
         // state when the length is 90 or more.
         String shortText = new StringBuilder(String.valueOf(this.appDetail.description.substring(0, 90))).append("...").toString();
         this.descriptionText.setText(shortText);
         this.descExpandButton.setImageResource(R.drawable.detail_arrow_down);
         this.descExpandButton.setTag(Integer.valueOf(ExpandState.CANEXPAND.ordinal()));
      }

   }

   /**
    * For a patch download, the bytes the patch saves (fullSize minus totalBytes) count as already
    * done. With fullSize 10 MB, totalBytes 2 MB and currentBytes 1 MB, patchedBytes is 8 MB,
    * primary progress is 80, and secondary progress and the button text come from 90%. A full
    * download uses dl.progress directly.
    */
   final void updateProgress(DownloadProgress dl) {
      if(dl.patchType == DownloadPatchType.PATCHDOWNLOAD.ordinal()) {
         long patchedBytes = dl.fullSize - dl.totalBytes;
         int totalPercent = (int)((float)(dl.currentBytes + patchedBytes) / dl.fullSize * 100.0F);
         int patchedPercent = (int)((float)patchedBytes / dl.fullSize * 100.0F);
         this.progressBar.setProgress(patchedPercent);
         this.progressBar.setSecondaryProgress(totalPercent);
         this.actionButton.setText(FormatUtils.formatPercent((float)totalPercent / 100.0F));
      } else {
         // The formatted percent is stripped of "%" and parsed back, so Integer.valueOf needs
         // formatPercent to yield a whole number here.
         this.progressBar.setSecondaryProgress(Integer.valueOf(FormatUtils.formatPercent((float) dl.progress / 100.0F).replace("%", "")));
         this.actionButton.setText(FormatUtils.formatPercent((float) dl.progress / 100.0F));
      }

   }

   /**
    * Handles the left bottom button, whose icon refreshActionButton switches between share, pause
    * and resume. Downloading or queued pauses the download; paused resumes it as a CONTINUE
    * DownloadItem; any other state opens the share dialog.
    */
   final void handleLeftButtonClick() {
      if(DownloadState.DOWNLOADING.ordinal() != this.appDetail.state && DownloadState.QUEUED.ordinal() != this.appDetail.state) {
         if(DownloadState.PAUSED.ordinal() == this.appDetail.state) {
            FlurryEvents.logEvent("Application_Continue_Download_Event", FlurryEvents.appParams(this.appDetail, null, null));
            ApkWrapper apk;
            // The resumed download uses the same kind of package as the stored task: the full APK
            // wrapper for a full download, the patch wrapper otherwise.
            if(this.downloadStore.getPatchType(this.appDetail.apkID) == DownloadPatchType.FULLDOWNLOAD.ordinal()) {
               apk = this.appDetail.extractApkWrapper();
            } else {
               apk = this.appDetail.extractPatchApkWrapper();
            }

            Download download;
            if(TextUtils.isEmpty(this.pageType)) {
               download = new DownloadItem(DownloadType.CONTINUE, "detail", this.downloadType, apk);
            } else {
               download = new DownloadItem(DownloadType.CONTINUE, "detail", this.pageType, this.downloadType, apk);
            }

            LinkedList tasks = download.getListeners();
            // Removes at most one AppDetailDownloadListener, the one nearest the end of the task list,
            // before this fragment's own listener is attached.
            for(int i = tasks.size() - 1; i >= 0; i--) {
               DownloadEventListener listener = (DownloadEventListener)tasks.get(i);
               if(listener instanceof AppDetailDownloadListener) {
                  tasks.remove(listener);
                  break;
               }
            }

            // On resume the download is added before addListener. For a new download,
            // handleActionButtonClick sets it first.
            this.downloadQueue.addDownload(download);
            download.addListener(this.downloadListener);
            this.downloadQueue.addRequest(this.downloadListener);
            // State becomes DOWNLOADING before the redraw, so the bar switches to progress with
            // the pause icon at once.
            this.appDetail.state = DownloadState.DOWNLOADING.ordinal();
            this.refreshActionButton(false);
            return;
         }

         // In any other state, ShareDialogFragment is shown under the "share_dialog" tag in the
         // child fragment manager.
         this.shareDialog = new ShareDialogFragment();
         this.shareDialog.show(this.getChildFragmentManager(), "share_dialog");
      } else {
         FlurryEvents.logEvent("Application_Pause_Download_Event", FlurryEvents.appParams(this.appDetail, null, null));
         Download download = this.downloadQueue.getDownload(this.appDetail.apkID);
         this.downloadQueue.pauseDownload(download);
         this.appDetail.state = DownloadState.PAUSED.ordinal();
         this.refreshActionButton(false);
      }

   }

   /**
    * readPermissionInfo treats a label whose text is exactly "false" as missing.
    */
   private static boolean isNotFalse(String value) {
      return !value.equals("false");
   }

   /**
    * Returns [group label, permission label, protectionLevel as decimal text]; flag 128 is
    * PackageManager.GET_META_DATA. If any lookup or string load throws, such as for an unknown
    * permission name, null is returned. If either label is "false", an array of three nulls is
    * returned, which mergePermissions also drops because its level is neither "0" nor "1".
    */
   private static String[] readPermissionInfo(Context context, String permissionName) {
      PackageManager pm = context.getPackageManager();
      String[] info = new String[3];

      try {
         PermissionInfo permissionInfo = pm.getPermissionInfo(permissionName, 128);
         PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(permissionInfo.group, 128);
         String groupLabel = context.getString(groupInfo.labelRes);
         String permissionLabel = context.getString(permissionInfo.labelRes);
         String[] filled;
         if(isNotFalse(groupLabel) && isNotFalse(permissionLabel)) {
            filled = new String[3];
            filled[0] = groupLabel;
            filled[1] = permissionLabel;
            filled[2] = (new StringBuilder(String.valueOf(permissionInfo.protectionLevel))).toString();
         } else {
            filled = info;
         }

         info = filled;
      } catch (Exception e) {
         info = null;
      }

      return info;
   }

   /**
    * Same toggle as updateDescription, with a 60-character cut, leaving the button's tag at the
    * opposite state.
    */
   final void updateFeatureDesc(int state) {
      if(state == ExpandState.NOEXPAND.ordinal()) {
         this.featureText.setText(this.appDetail.featureDesc);
         this.featureExpandButton.setVisibility(View.GONE);
         this.featureExpandButton.setTag(Integer.valueOf(ExpandState.NOEXPAND.ordinal()));
      } else if(state == ExpandState.CANEXPAND.ordinal()) {
         this.featureText.setText(this.appDetail.featureDesc);
         this.featureExpandButton.setImageResource(R.drawable.detail_arrow_up);
         this.featureExpandButton.setTag(Integer.valueOf(ExpandState.EXPANDED.ordinal()));
      } else if(state == ExpandState.EXPANDED.ordinal()) {
         // Same rule with 60 chars: onLoaded selects this state only for featureDesc of length
         // 60 or more, so the feature text starts cut short.
         String shortText = new StringBuilder(String.valueOf(this.appDetail.featureDesc.substring(0, 60))).append("...").toString();
         this.featureText.setText(shortText);
         this.featureExpandButton.setImageResource(R.drawable.detail_arrow_down);
         this.featureExpandButton.setTag(Integer.valueOf(ExpandState.CANEXPAND.ordinal()));
      }

   }

   /**
    * The right (favourite) button cancels while downloading, queued or paused; otherwise
    * it toggles the favourite.
    */
   final void handleRightButtonClick() {
      if(DownloadState.DOWNLOADING.ordinal() != this.appDetail.state
              && DownloadState.PAUSED.ordinal() != this.appDetail.state
              && DownloadState.QUEUED.ordinal() != this.appDetail.state) {
         FlurryEvents.logEvent("Application_Favorite_Event", FlurryEvents.appParams(this.appDetail, null, null));
         // Only logged-in users can toggle a favourite; others get a toast and the logon activity,
         // started for a result with request code 100.
         if(ElrariaMarketApp.getInstance().isLoggedIn()) {
            // Disabled so repeated taps cannot queue more favAction runs while one is pending on
            // ServerThreadPool.
            this.favButton.setClickable(false);
            ServerThreadPool.getInstance().execute(this.favAction);
         } else {
            Toast.makeText(this.activity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
            this.startActivityForResult(new Intent(this.activity, ElrariaLogonActivity.class), 100);
         }
      } else {
         FlurryEvents.logEvent("Application_Cancel_Download_Event", FlurryEvents.appParams(this.appDetail, null, null));
         this.downloadQueue.cancelDownload(this.appDetail.apkID, this.appDetail.packageName);
         // After cancelling, the state is recomputed. It becomes UPDATE when the package is
         // installed and the server versionCode is higher, or equal with compareVersionName
         // reporting a newer versionName: installed 12 "1.2" against server 12 "1.2.1" is UPDATE
         // if compareVersionName returns a positive value. Otherwise it is UNKNOWN.
         int instVer = PackageUtils.getInstalledVersionCode(this.appDetail.packageName);
         String instVerName = PackageUtils.getInstalledVersionName(this.appDetail.packageName);
         if(PackageUtils.isPackageInstalled(this.appDetail.packageName)
                 && (this.appDetail.versionCode > instVer || this.appDetail.versionCode == instVer && PackageUtils.compareVersionName(this.appDetail.versionName, instVerName) > 0)) {
            this.appDetail.state = DownloadState.UPDATE.ordinal();
         } else {
            this.appDetail.state = DownloadState.UNKNOWN.ordinal();
         }

         this.refreshActionButton(false);
      }

   }

   /**
    * Handles the main action button. UPDATE, UNKNOWN, -1 and -2 start a new download. VERIFY does
    * nothing, INSTALLING shows a toast, INSTALLED opens the app and SUCCESS installs the
    * downloaded file. Every other state returns without redrawing.
    */
   final void handleActionButtonClick() {
      if(DownloadState.UPDATE.ordinal() == this.appDetail.state
              || DownloadState.UNKNOWN.ordinal() == this.appDetail.state || -1 == this.appDetail.state
              || -2 == this.appDetail.state) {
         ApkWrapper apk;
         // A non-empty patchUrl selects the patch wrapper and reports the saved amount, apkSize
         // minus patchSize: a 20 MB app with a 5 MB patch reports formatSize of 15 MB.
         if(TextUtils.isEmpty(this.appDetail.patchUrl)) {
            apk = this.appDetail.extractApkWrapper();
         } else {
            apk = this.appDetail.extractPatchApkWrapper();
            long savedBytes = this.appDetail.apkSize - this.appDetail.patchSize;
            Toast.makeText(this.activity, String.format(this.activity.getString(R.string.save_flow), FormatUtils.formatSize(savedBytes)), Toast.LENGTH_SHORT).show();
         }

         Download download;
         // The download type and source tag follow the state: UPDATE gives DownloadType.UPDATE
         // tagged "update", and the other startable states give DOWNLOAD tagged "detail". A page
         // type, when present, is passed on and appended to the download event name.
         if(TextUtils.isEmpty(this.pageType)) {
            if(DownloadState.UPDATE.ordinal() == this.appDetail.state) {
               FlurryEvents.logEvent("Application_Update_Event", FlurryEvents.appParams(this.appDetail, null, null));
               download = new DownloadItem(DownloadType.UPDATE, "update", this.downloadType, apk);
            } else {
               FlurryEvents.logEvent("Application_Download_Event", FlurryEvents.appParams(this.appDetail, null, null));
               download = new DownloadItem(DownloadType.DOWNLOAD, "detail", this.downloadType, apk);
            }
         } else if(DownloadState.UPDATE.ordinal() == this.appDetail.state) {
            FlurryEvents.logEvent("Application_Update_Event", FlurryEvents.appParams(this.appDetail, null, null));
            download = new DownloadItem(DownloadType.UPDATE, "update", this.pageType, this.downloadType, apk);
         } else {
            FlurryEvents.logEvent("Application_Download_Event_" + this.pageType, FlurryEvents.appParams(this.appDetail, null, null));
            download = new DownloadItem(DownloadType.DOWNLOAD, "detail", this.pageType, this.downloadType, apk);
         }

         // As in handleLeftButtonClick, the AppDetailDownloadListener nearest the end is removed
         // before this fragment's listener is added.
         LinkedList tasks = download.getListeners();
         for(int i = tasks.size() - 1; i >= 0; i--) {
            DownloadEventListener listener = (DownloadEventListener)tasks.get(i);
            if(listener instanceof AppDetailDownloadListener) {
               tasks.remove(listener);
               break;
            }
         }

         download.addListener(this.downloadListener);
         this.downloadQueue.addRequest(this.downloadListener);
         this.downloadQueue.addDownload(download);
         // State is set to DOWNLOADING before the shared redraw at the end, so the bar switches to
         // progress mode at once.
         this.appDetail.state = DownloadState.DOWNLOADING.ordinal();
      } else {
         if(DownloadState.VERIFY.ordinal() == this.appDetail.state) {
            return;
         }

         if(DownloadState.INSTALLING.ordinal() == this.appDetail.state) {
            Toast.makeText(this.activity, R.string.copycat_state_installing, Toast.LENGTH_SHORT).show();
            return;
         }

         if(DownloadState.INSTALLED.ordinal() == this.appDetail.state) {
            FlurryEvents.logEvent("Application_Open_Event", FlurryEvents.appParams(this.appDetail, null, null));
            PackageUtils.openApp(this.activity, this.appDetail.packageName);
            return;
         }

         if(DownloadState.SUCCESS.ordinal() != this.appDetail.state) {
            return;
         }

         FlurryEvents.logEvent("Application_Downloaded_Install_Event", FlurryEvents.appParams(this.appDetail, null, null));
         // A downloaded file that fails isValidApk is reported, deleteFinishedDownload is called
         // with its id and path, and state falls back to UPDATE or UNKNOWN. Unlike the cancel
         // path, only a higher versionCode counts here; versionName is not compared.
         if(PackageUtils.isValidApk(this.appDetail.archiveFilePath)) {
            // The install call gets the handler plus the package, path, name, id, signature and
            // size, and the method returns before the redraw.
            ShareHelper.installApkWithCheck(this.handler, this.activity, this.appDetail.packageName, this.appDetail.archiveFilePath, this.appDetail.apkName,
                    this.appDetail.apkID, this.appDetail.signature, this.appDetail.apkSize);
            return;
         }

         Toast.makeText(this.activity, R.string.package_not_found_hint, Toast.LENGTH_SHORT).show();
         this.downloadStore.deleteFinishedDownload(this.appDetail.apkID, this.appDetail.archiveFilePath);
         this.appDetail.state = DownloadState.UNKNOWN.ordinal();
         if(PackageUtils.isPackageInstalled(this.appDetail.packageName) && this.appDetail.versionCode > PackageUtils.getInstalledVersionCode(this.appDetail.packageName)) {
            this.appDetail.state = DownloadState.UPDATE.ordinal();
         } else {
            this.appDetail.state = DownloadState.UNKNOWN.ordinal();
         }
      }

      this.refreshActionButton(false);
   }

   /**
    * Scrolls the intro ScrollView smoothly to vertical offset y, keeping x at 0.
    */
   final void scrollIntroTo(int y) {
      this.introScroll.setSmoothScrollingEnabled(true);
      this.introScroll.smoothScrollTo(0, y);
   }

   /**
    * Toggles the permission list and its arrow; opening it also posts a ScrollToTopRunnable on the
    * handler after 200 ms.
    */
   final void togglePermissions() {
      if(this.permissionsLayout.getVisibility() == View.GONE) {
         this.permissionsLayout.setVisibility(View.VISIBLE);
         this.permissionExpandButton.setImageResource(R.drawable.arrow_up);
         this.handler.postDelayed(new ScrollToTopRunnable(this), 200L);
      } else {
         this.permissionsLayout.setVisibility(View.GONE);
         this.permissionExpandButton.setImageResource(R.drawable.arrow_down);
      }

   }

   /**
    * The flag is always stored, but the icon is drawn only outside DOWNLOADING, PAUSED and QUEUED,
    * because in those states refreshActionButton uses favButton as the cancel button.
    */
   final void updateFavIcon(boolean isFav) {
      this.appDetail.isFav = isFav;
      if(this.appDetail.state != DownloadState.DOWNLOADING.ordinal() && this.appDetail.state != DownloadState.PAUSED.ordinal() && this.appDetail.state != DownloadState.QUEUED.ordinal()) {
         if(this.appDetail.isFav) {
            this.favButton.setImageResource(R.drawable.detail_faved);
         } else {
            this.favButton.setImageResource(R.drawable.detail_no_fav);
         }
      }

   }

   /**
    * Runs appDetailRefresh, a RateLoadRunnable, through ServerThreadPool.
    */
   final void postAppDetailRefresh() {
      ServerThreadPool.getInstance().execute(this.appDetailRefresh);
   }

   /**
    * Redraws the action button, progress bar and both bottom buttons from appDetail.state, and
    * stores that state in the action button's tag. Outside DOWNLOADING, QUEUED and PAUSED, the bar
    * is hidden and the left and right buttons show share and favourite. In those three states the
    * bar is shown, the right button becomes cancel and the left one pause or resume. onLoaded and
    * onResume pass reinit true, which re-attaches downloadListener to an existing Download in
    * VERIFY, DOWNLOADING or QUEUED and redraws progress for PAUSED; the click handlers pass false.
    */
   final void refreshActionButton(boolean reinit) {
      this.actionButton.setEnabled(true);
      if(DownloadState.DOWNLOADING.ordinal() != this.appDetail.state && DownloadState.QUEUED.ordinal() != this.appDetail.state && DownloadState.PAUSED.ordinal() != this.appDetail.state) {
         this.progressBar.setVisibility(View.GONE);
         if(DownloadState.INSTALLED.ordinal() == this.appDetail.state) {
            this.actionButton.setText(activity.getString(R.string.update_open));
            this.actionButton.setTextColor(Color.BLACK);
            this.actionButton.setBackgroundResource(R.drawable.btn_detail_open);
         } else if(DownloadState.INSTALLING.ordinal() == this.appDetail.state) {
            this.actionButton.setBackgroundResource(0);
            this.actionButton.setTextColor(Color.WHITE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setSecondaryProgress(100);
            this.actionButton.setText(R.string.copycat_state_installing);
            // While INSTALLING, the bar is shown full and downloadStateReceiver is added as an app
            // observer; onPause passes the same object to dispatchObserver.
            ElrariaMarketApp.getInstance().addObserver(this.downloadStateReceiver);
         } else if(this.appDetail.state != DownloadState.UPDATE.ordinal() && this.appDetail.state != DownloadState.IGNORED.ordinal()) {
            if(this.appDetail.state == DownloadState.SUCCESS.ordinal()) {
               this.actionButton.setText(activity.getString(R.string.btn_install));
               this.actionButton.setBackgroundResource(R.drawable.btn_detail_download);
               this.actionButton.setTextColor(Color.WHITE);
            } else if(this.appDetail.state == DownloadState.VERIFY.ordinal()) {
               this.actionButton.setText(activity.getString(R.string.verify));
               this.actionButton.setBackgroundResource(R.drawable.btn_detail_download);
               this.actionButton.setTextColor(Color.WHITE);
               // Disabled during VERIFY, which matches handleActionButtonClick ignoring that
               // state.
               this.actionButton.setEnabled(false);
               if(reinit) {
                  Download download = this.downloadQueue.getDownload(this.appDetail.apkID);
                  if(download != null) {
                     LinkedList tasks = download.getListeners();
                     int index = tasks.size();

                     while(true) {
                        --index;
                        if(index < 0) {
                           break;
                        }

                        DownloadEventListener listener = (DownloadEventListener)tasks.get(index);
                        if(listener instanceof AppDetailDownloadListener) {
                           tasks.remove(listener);
                           break;
                        }
                     }

                     download.addListener(this.downloadListener);
                     this.downloadQueue.addRequest(this.downloadListener);
                  }
               }
            } else {
               this.actionButton.setText(activity.getString(R.string.btn_download));
               this.actionButton.setBackgroundResource(R.drawable.btn_detail_download);
               this.actionButton.setTextColor(Color.WHITE);
            }
         } else {
            if(TextUtils.isEmpty(this.appDetail.patchUrl)) {
               this.actionButton.setText(activity.getString(R.string.update));
            } else {
               this.actionButton.setText(activity.getString(R.string.smart_update));
            }

            this.actionButton.setTextColor(Color.WHITE);
            this.actionButton.setBackgroundResource(R.drawable.btn_detail_update);
         }

         this.shareButton.setImageResource(R.drawable.detail_share);
         if(this.appDetail.isFav) {
            this.favButton.setImageResource(R.drawable.detail_faved);
         } else {
            this.favButton.setImageResource(R.drawable.detail_no_fav);
         }
      } else {
         // PAUSED redraws progress only when reinit is true, so a pause from the left button
         // leaves the bar at its last values.
         if(DownloadState.PAUSED.ordinal() == this.appDetail.state) {
            if(reinit) {
               Download download = this.downloadQueue.getDownload(this.appDetail.apkID);
               if(download != null) {
                  DownloadProgress progress = download.getDownloadProgress();
                  if(progress != null) {
                     this.updateProgress(progress);
                  } else {
                     this.updateProgress(this.buildTaskProgress(this.appDetail.apkID));
                  }
               } else {
                  this.updateProgress(this.buildTaskProgress(this.appDetail.apkID));
               }
            }

            this.shareButton.setImageResource(R.drawable.detail_start_download);
         } else {
            // For DOWNLOADING and QUEUED, progress comes from the live Download when it has one,
            // and from buildTaskProgress when the Download or its progress is missing.
            Download download = this.downloadQueue.getDownload(this.appDetail.apkID);
            if(download != null) {
               DownloadProgress progress;
               if(reinit) {
                  LinkedList tasks = download.getListeners();
                  int index = tasks.size();

                  while(true) {
                     --index;
                     if(index < 0) {
                        break;
                     }

                     DownloadEventListener listener = (DownloadEventListener)tasks.get(index);
                     if(listener instanceof AppDetailDownloadListener) {
                        tasks.remove(listener);
                        break;
                     }
                  }

                  download.addListener(this.downloadListener);
                  this.downloadQueue.addRequest(this.downloadListener);
               }

               progress = download.getDownloadProgress();
               if(progress != null) {
                  this.updateProgress(progress);
               } else {
                  this.updateProgress(this.buildTaskProgress(this.appDetail.apkID));
               }
            } else {
               this.updateProgress(this.buildTaskProgress(this.appDetail.apkID));
            }

            this.shareButton.setImageResource(R.drawable.detail_pause);
         }

         this.actionButton.setBackgroundResource(0);
         this.actionButton.setTextColor(Color.WHITE);
         this.progressBar.setVisibility(View.VISIBLE);
         this.favButton.setImageResource(R.drawable.detail_cancel_download);
      }

      // The tag records the state the buttons were drawn for.
      this.actionButton.setTag(Integer.valueOf(this.appDetail.state));
   }

   // Snaps the horizontal scroll to the nearest screenshot.
   final void snapScreenshotScroll() {
      int scrollX = this.horizontalScroll.getScrollX();
      int left = this.screenshotGrid.getLeft();
      // With grid width 1000, spacing 8 and 3 screenshots, itemWidth is 336. A scrollX of 500 with
      // grid left 0 gives index (500 + 168) / 336 = 1 and target 336, so adding half an item
      // rounds to the nearest screenshot.
      int itemWidth = (this.screenshotGrid.getWidth() + this.screenshotSpacing) / this.screenshotCount;
      this.screenshotIndex = (scrollX - left + itemWidth / 2) / itemWidth;
      int targetX = this.screenshotIndex * itemWidth;
      this.horizontalScroll.setSmoothScrollingEnabled(true);
      this.horizontalScroll.smoothScrollTo(targetX, 0);
   }

   /**
    * updateAppState recomputes the state from installed packages and downloadStore. An installed
    * package reported UNKNOWN becomes -2, which refreshActionButton draws with the download label
    * and handleActionButtonClick accepts as a start state.
    */
   final void refreshPackageState() {
      PackageUtils.updateAppState(this.appDetail, this.downloadStore);
      if(this.appDetail.state == DownloadState.UNKNOWN.ordinal() && PackageUtils.isPackageInstalled(this.appDetail.packageName)) {
         this.appDetail.state = -2;
      }

   }

   /**
    * Inflates the layout and looks up its views only on the first call. Later calls detach the
    * cached rootView from its previous parent before returning it, since a View can have only one
    * parent.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      Log.v("ElrariaMarket", new StringBuilder("fragment_onCreateView()---start").append(FormatUtils.formatDateShort(System.currentTimeMillis(), true)).toString());
      if(this.rootView == null) {
         this.inflater = inflater;
         this.rootView = inflater.inflate(R.layout.specia_introduction, (ViewGroup)null);
         this.featureText = (TextView)this.rootView.findViewById(R.id.update_content);
         this.noShowScreen = this.rootView.findViewById(R.id.no_show_screen);
         this.historyButton = (Button)this.rootView.findViewById(R.id.btn_history);
         // When the page is opened from history, the history button is hidden.
         if(this.fromHistory) {
            this.historyButton.setVisibility(View.GONE);
         }

         this.shareButton = (ImageView)this.rootView.findViewById(R.id.bottom_left);
         this.favButton = (ImageView)this.rootView.findViewById(R.id.bottom_right);
         this.actionButton = (Button)this.rootView.findViewById(R.id.tv_app_state);
         this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.progressBar);
         this.permissionLayout = this.rootView.findViewById(R.id.l_per);
         this.introScroll = (ScrollView)this.rootView.findViewById(R.id.intro_scroll);
         this.bottomLayout = (LinearLayout)this.rootView.findViewById(R.id.linear_bottom);
         this.permissionsLayout = (LinearLayout)this.rootView.findViewById(R.id.l_permissions);
         this.descriptionText = (TextView)this.rootView.findViewById(R.id.text_apk_description);
         this.descExpandButton = (ImageView)this.rootView.findViewById(R.id.detail_expansion);
         this.featureExpandButton = (ImageView)this.rootView.findViewById(R.id.detail_update_expansion);
         this.permissionExpandButton = (ImageView)this.rootView.findViewById(R.id.detail_perssion_expansion);
         this.patchSizeText = (TextView)this.rootView.findViewById(R.id.text_patch_size);
         this.appSizeText = (TextView)this.rootView.findViewById(R.id.text_app_size);
         this.reportButton = (ImageView)this.rootView.findViewById(R.id.img_post_report);
         this.actionLayout = (LinearLayout)this.rootView.findViewById(R.id.mg_detail_action);
         this.actionTitleText = (TextView)this.rootView.findViewById(R.id.tv_action_title);
      } else {
         ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
      }

      Log.v("ElrariaMarket", new StringBuilder("fragment_onCreateView()---end").append(FormatUtils.formatDateShort(System.currentTimeMillis(), true)).toString());
      return this.rootView;
   }

   /**
    * Requests by packageName when one was given, otherwise by pkgId, together with appId. Only a
    * pair whose first value is 200 marks the fragment loaded and is returned; anything else,
    * including a null reply, gives null.
    */
   @Override
   protected final Object loadData() {
      super.loadData();
      AppDetailProtocol proto = new AppDetailProtocol();
      MutablePair result = (MutablePair)proto.request(TextUtils.isEmpty(this.packageName)?Integer.valueOf(this.pkgId):this.packageName, this.appId);
      if(result != null && ((Integer)result.first).intValue() == 200) {
         this.loaded = true;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Hands the app name, id and download URL to ShareHelper.shareApp.
    */
   @Override
   public final void onShareMore() {
      ShareHelper.shareApp(this.activity, this.appDetail.apkName, this.appDetail.apkID, this.appDetail.downloadUrl);
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Reads the app identity and page extras from the host activity's intent, with -1 defaults for
    * the ids and 0 for download_type; pageType and packageName stay null when absent, and all
    * defaults stay when there are no extras. Also fetches the shared download objects and decodes
    * the default icon once.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.activity = getActivity();
      Bundle extras = this.activity.getIntent().getExtras();
      if(extras != null) {
         this.downloadType = extras.getInt("download_type", 0);
         this.appId = extras.getInt("aid", -1);
         this.pkgId = extras.getInt("pkgid", -1);
         this.fromHistory = extras.getBoolean("is_from_history", false);
         this.pageType = extras.getString("page_type");
         this.packageName = extras.getString("packagename");
      }

      this.downloadQueue = ElrariaMarketApp.getInstance().getAppManagerBase();
      this.downloadStore = this.downloadQueue.getNotifier();
      this.defaultIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_default);
   }

   /**
    * Expects the pair that loadData returns and a host that is a DetailActivity, because the
    * loaded AppDetail is stored on it, and needs rootView from onCreateView. Code -13 shows no_app
    * and closes the activity. An apkID of 0 or a fragment without an activity leaves the page
    * unfilled.
    */
   @Override
   protected final void onLoaded(Object result) {
      super.onLoaded(result);
      this.appDetail = (AppDetail) ((MutablePair)result).second;
      ((DetailActivity)this.activity).appDetail = this.appDetail;
      if(this.appDetail != null && this.appDetail.code == -13) {
         if(getActivity() != null) {
            Toast.makeText(this.activity, R.string.no_app, Toast.LENGTH_SHORT).show();
            getActivity().finish();
         }
      } else if(this.appDetail != null && this.appDetail.apkID != 0 && getActivity() != null) {
         // For the UPDATE and IGNORED states, the packages manager is asked for patch info
         // matching the installed and server versions, the id and the server MD5. A match fills
         // patchUrl and patchSize, so the size labels and the update button show the patch.
         if(this.appDetail.state == DownloadState.UPDATE.ordinal() || this.appDetail.state == DownloadState.IGNORED.ordinal()) {
            int instVer = PackageUtils.getInstalledVersionCode(this.appDetail.packageName);
            String instVerName = PackageUtils.getInstalledVersionName(this.appDetail.packageName);
            String pkgName = this.appDetail.packageName;
            int vercode = this.appDetail.versionCode;
            String vername = this.appDetail.versionName;
            LocalAppInfo info = ElrariaMarketApp.getInstance().getPackagesManager()
                    .findMatchingAppInfo(pkgName, instVer, vercode, instVerName, vername, this.appDetail.apkID, this.appDetail.serverMd5);
            if(info != null) {
               this.appDetail.patchUrl = info.patchUrl;
               this.appDetail.patchSize = info.patchSize;
            }
         }

         this.appIconView = (ImageView)this.rootView.findViewById(R.id.img_app_icon);
         // The icon goes through imageCallback via ShareHelper.dispatchByCondition. Of the header
         // texts set next, createTime is in seconds and is multiplied by 1000 for the millisecond
         // date formatter.
         ShareHelper.dispatchByCondition(this.imageCallback);
         ((TextView)this.rootView.findViewById(R.id.text_apk_name)).setText(this.appDetail.apkName);
         ((TextView)this.rootView.findViewById(R.id.text_apk_download_count)).setText(
                         new StringBuilder(String.valueOf(
                                         this.activity.getString(R.string.download_num))).append(
                                         this.appDetail.totalDownloadNum)
                                         .toString());
         ((TextView)this.rootView.findViewById(R.id.text_app_time)).setText(
                         new StringBuilder(String.valueOf(
                                         this.activity.getString(R.string.deploy_time))).append(
                                         FormatUtils.formatDateShort(this.appDetail.createTime * 1000L, false))
                                         .toString());
         ((TextView)this.rootView.findViewById(R.id.text_app_version)).setText(
                         new StringBuilder(String.valueOf(
                                 this.activity.getString(R.string.version_prompt))).append(
                                 this.appDetail.versionName)
                                         .toString());
         ((TextView)this.rootView.findViewById(R.id.text_apk_shortdesc)).setText(
                 new StringBuilder(String.valueOf(
                         this.activity.getString(R.string.dev_name))).append(
                         this.appDetail.devName)
                         .toString());
         ((RatingBar)this.rootView.findViewById(R.id.utill_ratingbar)).setRating(this.appDetail.stars);
         this.certificationLayout = this.rootView.findViewById(R.id.certification_layout);
         this.certificationLayout.setOnClickListener(this.clickListener);
         // When none of the four scanner result fields is 1, the security level drops to 0, and if
         // at least one is 2 the security badge switches to its warning icon and certification_no
         // text. All zeros change only the level.
         if(this.appDetail.m360Safe != 1 && this.appDetail.mTrendSafe != 1 && this.appDetail.mQqSafe != 1 && this.appDetail.mNetqinSafe != 1) {
            if(this.appDetail.m360Safe == 2 || this.appDetail.mTrendSafe == 2 || this.appDetail.mQqSafe == 2 || this.appDetail.mNetqinSafe == 2) {
               ((ImageView)this.certificationLayout.findViewById(R.id.certification_security_icon))
                       .setImageResource(R.drawable.security_on_icon);
               ((TextView)this.certificationLayout.findViewById(R.id.certification_security)).setText(R.string.certification_no);
            }

            this.securityLevel = 0;
         }

         // A false isAdvSafe swaps the poster badge to certification_no_icon with
         // certification_poster text.
         if(!this.appDetail.isAdvSafe) {
            ((ImageView)this.certificationLayout.findViewById(R.id.certification_poster_icon))
                    .setImageResource(R.drawable.certification_no_icon);
            ((TextView)this.certificationLayout.findViewById(R.id.certification_poster)).setText(R.string.certification_poster);
         }

         // The battery and traffic badges stay hidden at level 0, appear for any other level, and
         // use certification_no_icon at level 3, the level createTrendView renders as consuming.
         if(this.appDetail.mSafeTele != 0) {
            ImageView icon = (ImageView)this.certificationLayout.findViewById(R.id.certification_electricity_icon);
            icon.setVisibility(View.VISIBLE);
            if(this.appDetail.mSafeTele == 3) {
               icon.setImageResource(R.drawable.certification_no_icon);
            }

            this.certificationLayout.findViewById(R.id.certification_electricity).setVisibility(View.VISIBLE);
         }

         if(this.appDetail.mSafeStream != 0) {
            ImageView icon = (ImageView)this.certificationLayout.findViewById(R.id.certification_traffic_icon);
            icon.setVisibility(View.VISIBLE);
            if(this.appDetail.mSafeStream == 3) {
               icon.setImageResource(R.drawable.certification_no_icon);
            }

            this.certificationLayout.findViewById(R.id.certification_traffic).setVisibility(View.VISIBLE);
         }

         // Both the arrow and the security layout start with tag 0.
         this.certificationLayout.findViewById(R.id.arrow).setTag(Integer.valueOf(0));
         this.securityLayout = (LinearLayout)this.rootView.findViewById(R.id.certification_security_layout);
         this.securityLayout.setTag(Integer.valueOf(0));
         // onLoaded shows descriptions under 90 characters whole; longer ones start in the state
         // descExpanded selects.
         if(this.appDetail.description.length() < 90) {
            this.updateDescription(ExpandState.NOEXPAND.ordinal());
         } else if(!this.descExpanded) {
            this.updateDescription(ExpandState.CANEXPAND.ordinal());
         } else {
            this.updateDescription(ExpandState.EXPANDED.ordinal());
         }

         // An empty featureDesc hides the text, its button and its title. A non-empty one under 60
         // characters is shown whole, and a longer one starts cut.
         if(!TextUtils.isEmpty(this.appDetail.featureDesc)) {
            if(this.appDetail.featureDesc.length() < 60) {
               this.updateFeatureDesc(ExpandState.NOEXPAND.ordinal());
            } else {
               this.updateFeatureDesc(ExpandState.EXPANDED.ordinal());
            }
         } else {
            this.featureExpandButton.setVisibility(View.GONE);
            this.featureText.setVisibility(View.GONE);
            View findView = this.rootView.findViewById(R.id.desc_update_title);
            findView.setVisibility(View.GONE);
         }

         if(this.appDetail.actionInfo != null) {
            this.actionLayout.setVisibility(View.VISIBLE);
            actionTitleText.setText(this.appDetail.actionInfo.title);
         }

         // With no permissions, the permission row and its two line images are hidden.
         if(this.appDetail.permissions.size() == 0) {
            View findView = this.rootView.findViewById(R.id.l_per);
            findView.setVisibility(View.GONE);
            findView = this.rootView.findViewById(R.id.img_permission_line);
            findView.setVisibility(View.GONE);
            findView = this.rootView.findViewById(R.id.img_history_line);
            findView.setVisibility(View.GONE);
         } else {
            // The layout is cleared first, so a repeated onLoaded does not add the rows twice;
            // rows whose build failed are skipped.
            permissionsLayout.removeAllViews();
            permissions = mergePermissions(this.activity, this.appDetail.permissions);

            for(int i = 0; i < permissions.size(); ++i) {
               View permissionItem = createPermissionItem((String[]) permissions.get(i));
               if(permissionItem != null) {
                  permissionsLayout.addView(permissionItem);
               }
            }
         }

         // Order matters. The sizes use the patch info set above. refreshPackageState updates the
         // state before refreshActionButton draws from it with reinit. updateFavIcon runs after,
         // so it leaves the cancel icon in place during a download.
         this.updateSizeLabels();
         this.refreshPackageState();
         this.refreshActionButton(true);
         this.updateFavIcon(this.appDetail.isFav);
         this.historyButton.setOnClickListener(this.clickListener);
         this.shareButton.setOnClickListener(this.clickListener);
         this.favButton.setOnClickListener(this.clickListener);
         this.actionButton.setOnClickListener(this.clickListener);
         this.permissionLayout.setOnClickListener(this.clickListener);
         this.permissionsLayout.setOnClickListener(this.clickListener);
         this.descriptionText.setOnClickListener(this.clickListener);
         this.descExpandButton.setOnClickListener(this.clickListener);
         this.featureExpandButton.setOnClickListener(this.clickListener);
         this.permissionExpandButton.setOnClickListener(this.clickListener);
         this.featureText.setOnClickListener(this.clickListener);
         this.reportButton.setOnClickListener(this.clickListener);
         this.actionLayout.setOnClickListener(this.clickListener);
         // These three registrations are undone in onDestroy.
         FavoriteManager.getInstance().addObserver(this.shareObserver);
         ElrariaMarketApp.getInstance().getPackagesManager().addStateListener(this.appStateListener);
         ElrariaMarketApp.getInstance().getPackagesManager().addObserver(this.appUpdateListener);
         // From here on, every onResume with appDetail set recomputes the state and redraws with
         // reinit.
         this.firstLoad = false;
      }

   }

   /**
    * Builds a WX SDK webpage message for the app page URL. The title is the app name and the
    * description is shortDesc, or the full description when shortDesc is empty. The thumbnail
    * comes from the displayed icon, or from the launcher icon when the view has none.
    */
   @Override
   public final void shareToWeixin(boolean toTimeline) {
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = UserSession.getInstance().getAppUrls().getApkUrl(appDetail.apkID);
      WXMediaMessage message = new WXMediaMessage(webpage);
      message.title = this.appDetail.apkName;
      if(!TextUtils.isEmpty(this.appDetail.shortDesc)) {
         message.description = this.appDetail.shortDesc;
      } else {
         message.description = this.appDetail.description;
      }

      Drawable icon = this.appIconView.getDrawable();
      message.thumbData = BitmapUtils.toThumbData(icon == null ? BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher)
              : DrawableUtils.toBitmap(icon));
      SendMessageToWX.Req request = new SendMessageToWX.Req();
      // The transaction id is "webpage" plus the current time in milliseconds, giving each request
      // its own id.
      StringBuilder transaction = (new StringBuilder("webpage")).append(System.currentTimeMillis());
      request.transaction = transaction.toString();
      // scene is assigned only when toTimeline is true, and then always 1; otherwise it keeps
      // SendMessageToWX.Req's initial value.
      if(toTimeline) {
         request.scene = toTimeline?1:0;
      }

      request.message = message;
      WxApiHolder.getInstance().getWxApi().sendReq(request);
   }

   /**
    * Sizes the screenshot strip, one grid column per screenshot inside a horizontal scroll; it
    * needs appDetail and rootView. screenshotRotate 0 gives tall shots with height = width / 0.65,
    * and any other value gives wide shots with height = width * 0.65. Orientation 2 is
    * Configuration.ORIENTATION_LANDSCAPE.
    */
   protected final void initScreenshots() {
      this.screenshotGrid = (GridView)this.rootView.findViewById(R.id.grid);
      this.gridParent = (LinearLayout)this.rootView.findViewById(R.id.gridParent);
      this.horizontalScroll = (HorizontalScrollView)this.rootView.findViewById(R.id.hor_scroll);
      this.screenshotCount = this.appDetail.screenShots.size();
      int screenHeight = DensityUtil.getScreenHeight();
      int screenWidth = DensityUtil.getScreenWidth();
      int shortSide;
      if(screenWidth > screenHeight) {
         shortSide = screenHeight;
      } else {
         shortSide = screenWidth;
      }

      int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
      // The scroll position restarts at the first screenshot, since initialPage is 0.
      this.screenshotIndex = this.initialPage;
      if(this.appDetail.screenshotRotate == 0) {
         if(this.getResources().getConfiguration().orientation == 2) {
            int longSide;
            if(screenWidth > screenHeight) {
               longSide = screenWidth;
            } else {
               longSide = screenHeight;
            }

            // Landscape with tall shots fits five per long side with six margins: long side 1920
            // at density 3.0 (margin 30 px) gives width (1920 - 180) / 5 = 348 and height 535.
            this.screenshotWidth = (longSide - dipToPx(this.activity) * 6) / 5;
            this.screenshotHeight = (int)((float)this.screenshotWidth / 0.65F);
            this.screenshotSpacing = dipToPx(this.activity);
         } else {
            // Portrait with tall shots fits two per short side with four margins, or three margins
            // at 160 dpi or less: short side 1080 at density 3.0 gives width (1080 - 120) / 2 =
            // 480 and height 738.
            this.screenshotWidth = (shortSide - dipToPx(this.activity) * 4) / 2;
            if(densityDpi <= 160) {
               this.screenshotWidth = (shortSide - dipToPx(this.activity) * 3) / 2;
            }

            this.screenshotHeight = (int)((float)this.screenshotWidth / 0.65F);
            this.screenshotSpacing = dipToPx(this.activity);
         }
      } else if(this.getResources().getConfiguration().orientation == 2) {
         int longSide;
         if(screenWidth > screenHeight) {
            longSide = screenWidth;
         } else {
            longSide = screenHeight;
         }

         // Landscape with wide shots fits two per long side with three margins.
         this.screenshotWidth = (longSide - dipToPx(this.activity) * 3) / 2;
         this.screenshotHeight = (int)((float)this.screenshotWidth * 0.65F);
         this.screenshotSpacing = dipToPx(this.activity);
      } else {
         // Portrait with wide shots lets one shot fill 95% of the short side and splits the rest
         // as spacing on both sides: 1080 gives width 1026, height 666 and spacing 27.
         this.screenshotWidth = (int)(0.95F * (float)shortSide);
         this.screenshotHeight = (int)((float)this.screenshotWidth * 0.65F);
         this.screenshotSpacing = (shortSide - this.screenshotWidth) / 2;
      }

      this.screenshotGrid.setHorizontalSpacing(this.screenshotSpacing);
      // Grid width is count × (spacing + width), so 4 shots of 480 with spacing 30 need 2040 px;
      // height -1 is MATCH_PARENT.
      LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(this.screenshotSpacing * this.screenshotCount + this.screenshotWidth * this.screenshotCount, -1);
      this.screenshotGrid.setLayoutParams(gridParams);
      FrameLayout.LayoutParams parentParams;
      // When the network type is not 1 and the noIcon preference is set, the strip's parent wraps
      // its content (-2, WRAP_CONTENT). Otherwise it is fixed at screenshotHeight plus 40 px,
      // matching the 20 px top and bottom padding set below.
      if(NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) != 1 && PrefKeys.noIcon.get().booleanValue()) {
         parentParams = new FrameLayout.LayoutParams(-1, -2);
      } else {
         parentParams = new FrameLayout.LayoutParams(-1, this.screenshotHeight + 40);
      }

      this.gridParent.setLayoutParams(parentParams);
      this.gridParent.setPadding(this.screenshotSpacing, 20, this.screenshotSpacing, 20);
      this.screenshotGrid.setNumColumns(this.screenshotCount);
      this.screenshotAdapter = new ScreenshotAdapter(this, this.appDetail);
      this.screenshotGrid.setAdapter(this.screenshotAdapter);
      this.screenshotGrid.setOnItemClickListener(new ScreenshotItemClickListener(this));
      this.horizontalScroll.setOnTouchListener(new TouchReleaseListener(this));
   }

   @Override
   public final void onPause() {
      super.onPause();
      ElrariaMarketApp.getInstance().dispatchObserver(this.downloadStateReceiver);
   }

   @Override
   public final void onResume() {
      super.onResume();
      Log.v("ElrariaMarket", new StringBuilder("fragment_onResume()---start").append(FormatUtils.formatDateShort(System.currentTimeMillis(), true)).toString());
      if(this.appDetail != null) {
         // The first resume skips the refresh, because onLoaded already drew the button.
         if(!this.firstLoad) {
            // The state is recomputed before the redraw, so changes made while the fragment was
            // not shown, such as a finished install, are picked up.
            this.refreshPackageState();
            this.refreshActionButton(true);
         } else {
            this.firstLoad = false;
         }

         Log.v("ElrariaMarket", new StringBuilder("fragment_onResume()---end").append(FormatUtils.formatDateShort(System.currentTimeMillis(), true)).toString());
      }

   }

   @Override
   public final void onStop() {
      super.onStop();
      // Caches the current icon as thumbnail bytes in the activity intent's "icon" extra, only
      // when the icon view exists and no icon is stored there yet.
      if(getActivity() != null && this.appIconView != null && getActivity().getIntent().getByteArrayExtra("icon") == null) {
         Bitmap bitmap = DrawableUtils.toBitmap(this.appIconView.getDrawable());
         if(bitmap != null) {
            byte[] iconBytes = BitmapUtils.toThumbData(bitmap);
            getActivity().getIntent().putExtra("icon", iconBytes);
         }
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Undoes the three registrations made in onLoaded and the addRequest of downloadListener.
      FavoriteManager.getInstance().removeObserver(this.shareObserver);
      ElrariaMarketApp.getInstance().getPackagesManager().removeStateListener(this.appStateListener);
      ElrariaMarketApp.getInstance().getPackagesManager().removeObserver(this.appUpdateListener);
      this.downloadQueue.removeRequest(this.downloadListener);
   }
}
