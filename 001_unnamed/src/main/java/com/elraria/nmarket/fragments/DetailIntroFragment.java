/*
 * Builds and runs the intro page of an app's detail screen. It fetches the app record, an optional
 * video and the related apps in one batched request. From the result it fills the header, safety
 * badges, description, feature text, permission list and screenshot strip, and it keeps one
 * download button in step with the app's download and install state. The integer appDetail.state
 * is the shared hub: refreshAppState derives it, the tap handlers onDownloadAction, onActionClick
 * and onFavoriteClick change it while starting, pausing, continuing or cancelling downloads
 * through downloadService, and refreshDownloadButton redraws the button, progress bar and icons
 * from it. Those handlers read appDetail, so they assume onLoaded has already set it; onLoaded
 * also registers package and global listeners that onDestroy removes.
 */
package com.elraria.nmarket.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.PocketSubActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager.LocalAppInfo;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import unnamed.ApkWrapper;
import com.elraria.nmarket.entity.AppDetail;
import com.elraria.nmarket.entity.ConversationInfo;
import com.elraria.nmarket.entity.ExcellentGameVideo;
import com.elraria.nmarket.fragments.components.MyDetailVideoView;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.MutablePair;
import unnamed.ProtocolBase;
import unnamed.DownloadItem;
import unnamed.AppDetailApi;
import unnamed.PrefKeys;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment;
import unnamed.BitmapUtils;
import unnamed.ConversationShareUtils;
import unnamed.DetailClickListener;
import unnamed.DetailDelayedTask;
import unnamed.DetailDialogCancelListener;
import unnamed.DetailDialogConfirmListener;
import unnamed.DetailDownloadListener;
import unnamed.DetailGlobalEventListener;
import unnamed.DetailHandler;
import unnamed.DetailInstallStateListener;
import unnamed.DetailItem;
import unnamed.DetailPackageEventListener;
import unnamed.DetailPackageStateListener;
import unnamed.DetailRefreshTask;
import unnamed.DialogUtils;
import unnamed.DownloadListener;
import unnamed.DownloadEventListener;
import unnamed.DownloadProgress;
import unnamed.DownloadHost;
import unnamed.DownloadManager;
import unnamed.ExpandState;
import unnamed.FavoriteTask;
import unnamed.FormatUtils;
import unnamed.GlobalEventCenter;
import unnamed.GlobalEventListener;
import unnamed.IconLoadCallback;
import unnamed.IconDisplayCallback;
import unnamed.MarketUtils;
import unnamed.NetworkUtil;
import unnamed.FileChangeCallback;
import unnamed.ContentCallback;
import unnamed.PackageUtils;
import unnamed.PermissionsScrollTask;
import unnamed.PromptCancelListener;
import unnamed.PromptConfirmListener;
import unnamed.RelatedAppsAdapter;
import unnamed.RelatedAppsApi;
import unnamed.DensityUtil;
import unnamed.ScreenshotAdapter;
import unnamed.ScreenshotItemClickListener;
import unnamed.ScreenshotTouchListener;
import unnamed.ServerConfig;
import unnamed.ShareActionListener;
import unnamed.ShareDialogFragment;
import unnamed.FlurryEvents;
import unnamed.TaskExecutor;
import unnamed.VideoApi;
import unnamed.VideoStatUtils;
import unnamed.WeChatManager;
import unnamed.WeChatShareRequest;

/**
 * Most collaborators are created as fields that hold this fragment, and they read and change its
 * private state through the public static methods below, each taking the fragment as its first
 * argument.
 */
public final class DetailIntroFragment extends BaseFragment implements ShareActionListener {
    /**
     * Time in milliseconds of the last accepted install tap; it starts at 0, so the first tap
     * always passes the two-second guard in onDownloadAction.
     */
    private long lastClickTime;
    private Activity activity;
    private Dialog promptDialog;
    private Bitmap defaultIcon;
    private LayoutInflater inflater;
    private Button historyButton;
    private GridView screenshotGrid;
    private ImageView descExpandIcon;
    private LinearLayout permissionsContainer;
    private ListView relatedList;
    private ProgressBar downloadProgress;
    private RelativeLayout adLayout;
    private ScrollView scrollView;
    private TextView descText;
    private BaseDialogFragment shareDialogFragment;
    private DownloadManager downloadManager;
    private DownloadHost downloadService;
    private RelatedAppsAdapter relatedAdapter;
    ScreenshotAdapter screenshotAdapter;
    private AppDetail appDetail;
    private MyDetailVideoView videoView;
    private boolean fromVideoComplete;
    private Dialog confirmDialog;
    private Button downloadButton;
    private ImageView featureExpandIcon;
    private LinearLayout actionLayout;
    private TextView featureText;
    private List relatedApps;
    /**
     * Read from the download_type extra (0 when absent) and passed into every DownloadItem built
     * from a user tap.
     */
    private int downloadType;
    private ImageView permissionsExpandIcon;
    private LinearLayout galleryLayout;
    private TextView headerText;
    /**
     * Read from the page_type extra; when empty, DownloadItems are built without it and the
     * analytics event names carry no page suffix.
     */
    private String pageType;
    /**
     * When set from the is_from_history extra, onCreateView hides historyButton.
     */
    private boolean isFromHistory;
    private View rootView;
    private ImageView shareIcon;
    private LinearLayout tagLayout;
    private TextView contentText;
    /**
     * loadData sends packageName when it is non-empty and falls back to packageId otherwise.
     */
    private String packageName;
    private View safetyView;
    private ImageView installIcon;
    private TextView arrowIcon;
    /**
     * Starts from the video_autoplay extra (default true) and is then kept only when NetworkUtil
     * reports network type 1.
     */
    private boolean autoPlayVideo;
    private View permissionsView;
    private ImageView favIcon;
    private TextView actionText;
    private View reviewView;
    private ImageView iconView;
    private TextView sizeText;
    private TextView patchSizeText;
    private int packageId;
    private int screenWidth;
    /**
     * Set through setDescExpanded and read by onLoaded to choose the starting description state
     * for long descriptions.
     */
    private boolean descExpanded;
    /**
     * Given to appDetail.state by refreshAppState when the download manager reports UNKNOWN but
     * the package is installed; onDownloadAction treats it, like -1, as a state that starts a
     * fresh download.
     */
    private final int invalidState = -2;
    /**
     * Stays 1 unless onLoaded finds that none of the four scanner fields equals 1, in which case
     * it becomes 0.
     */
    private int safeLevel = 1;
    private Map extraMap = new HashMap<>();
    private List permissionList = new ArrayList<>();
    /**
     * Cleared by onLoaded after a successful load, which makes later onResume calls refresh the
     * state and the button.
     */
    private boolean firstLoad = true;
    /**
     * Keeps -1 when the aid extra is missing; it is sent with each of the three requests in
     * loadData.
     */
    private int appId = -1;
    private View.OnClickListener clickListener = new DetailClickListener(this);
    private Runnable delayedTask = new DetailDelayedTask(this);
    private Runnable favoriteTask = new FavoriteTask(this);
    private IconDisplayCallback loadCallback = new IconLoadCallback(this);
    /**
     * One-shot flag set by markIgnoreClick; onDownloadAction clears it and swallows the tap in the
     * INSTALLED and SUCCESS states.
     */
    private boolean ignoreNextClick = false;
    private ArrayList screenshotUrls = new ArrayList<>();
    private GlobalEventListener updateListener = new DetailGlobalEventListener(this);
    private Runnable refreshTask = new DetailRefreshTask(this);
    private ContentCallback appStateListener = new DetailPackageStateListener(this);
    private FileChangeCallback packageListener = new DetailPackageEventListener(this);
    private DetailDownloadListener progressListener = new DetailDownloadListener(this);
    /**
     * These five values are only defaults; initScreenshots recomputes width, height, spacing and
     * count from the screen and the screenshot list, while gridColumns is never changed in this
     * class.
     */
    private int screenshotHeight = 200;
    private int screenshotWidth = 330;
    private int spacing = 8;
    private int gridColumns = 6;
    private int screenshotCount = 5;
    /**
     * Index of the screenshot the strip last snapped to, reset to 0 by initScreenshots and updated
     * by scrollScreenshots.
     */
    private int currentPage = 0;
    private LinearLayout screenshotContainer = null;
    private HorizontalScrollView screenshotScroll = null;
    private final int initialScroll = 0;
    private Handler uiHandler = new DetailHandler(this);
    private DownloadListener installObserver = new DetailInstallStateListener(this);

    /**
     * The flag is always stored, but the icon is left alone while the app is downloading, paused
     * or queued, because refreshDownloadButton shows a different image on favIcon in those states
     * and this must not overwrite it.
     */
    private void updateFavorite(boolean isFav) {
        this.appDetail.isFav = isFav;
        if (this.appDetail.state == DownloadState.DOWNLOADING.ordinal() || this.appDetail.state == DownloadState.PAUSED.ordinal() || this.appDetail.state == DownloadState.QUEUED.ordinal()) {
            return;
        }
        if (this.appDetail.isFav) {
            this.favIcon.setImageResource(2130837669);
            return;
        }
        this.favIcon.setImageResource(2130837670);
    }

    /**
     * Compares with the literal text false; a null argument would throw NullPointerException,
     * which the catch in loadPermissionInfo turns into a null result.
     */
    private static boolean isNotFalse(String s) {
        return !s.equals("false");
    }

    /**
     * Returns {group label, permission label, protection level as text}, or null when any lookup
     * throws, for example for an unknown permission name or a permission whose group is null.
     */
    private static String[] loadPermissionInfo(Context ctx, String perm) {
        PackageManager pm = ctx.getPackageManager();
        String[] result = new String[3];
        try {
            // 128 is PackageManager.GET_META_DATA.
            PermissionInfo pInfo = pm.getPermissionInfo(perm, 128);
            String group = ctx.getString(pm.getPermissionGroupInfo(pInfo.group, 128).labelRes);
            String info = ctx.getString(pInfo.labelRes);
            // When either label reads false, the array is still returned but all three slots stay
            // null; collectPermissions then drops it because its level matches neither "1" nor
            // "0".
            if (isNotFalse(group) && isNotFalse(info)) {
                result[0] = group;
                result[1] = info;
                // The raw protectionLevel is stored, so a level carrying extra flag bits is
                // neither "1" nor "0" and is later dropped.
                result[2] = new StringBuilder(String.valueOf(pInfo.protectionLevel)).toString();
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    // Merges permissions of the same group and protection level; level "1" goes first, level "0" last.
    private static List collectPermissions(Context ctx, List perms) {
        // Example: A (group G1, level 1), then B (G2, level 1), then C (G1, level 1) gives [G1:A],
        // then [G2:B, G1:A] because new level-1 groups go to the front, then [G2:B, G1:"A, C"]
        // after the merge. Entries whose level is anything other than "1" or "0" are never added.
        List result = new ArrayList<>();
        int count = perms.size();

        for (int i = 0; i < count; i++) {
            String permName = (String) perms.get(i);
            String[] permData = loadPermissionInfo(ctx, permName);
            if (permData != null) {
                boolean inserted = false;
                for (int j = 0; j < result.size(); j++) {
                    String[] existing = (String[]) result.get(j);
                    // A merge needs both the same level text and the same group label; the same
                    // group at two levels yields two rows.
                    if (!existing[2].equals(permData[2]) || !existing[0].equals(permData[0])) {
                        continue;
                    }
                    // The permission labels are joined with a comma and a space inside the
                    // existing row's second slot.
                    existing[1] = new StringBuilder(String.valueOf(existing[1]))
                            .append(", ")
                            .append(permData[1])
                            .toString();
                    result.set(j, existing);
                    inserted = true;
                    break;
                }
                if (!inserted) {
                    if ("1".equals(permData[2])) {
                        result.add(0, permData);
                    } else if ("0".equals(permData[2])) {
                        result.add(permData);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: density 0.75 and 10dp give 7.5 +
     * 0.5 = 8, and density 3.0 gives 30.5, cut to 30.
     */
    private static int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) ((density * dp) + 0.5f);
    }

    /**
     * Asks PackageUtils to set appDetail.state from the download manager, then replaces UNKNOWN
     * with invalidState when the package is already installed, so later code can tell an installed
     * app from one never seen.
     */
    private void refreshAppState() {
        PackageUtils.updateAppState(this.appDetail, this.downloadManager);
        if (this.appDetail.state == DownloadState.UNKNOWN.ordinal() && PackageUtils.isPackageInstalled(this.appDetail.packageName)) {
            this.appDetail.state = invalidState;
        }
    }

    /**
     * With a patch URL the full size is shown struck through and the patch size appears beside it;
     * without one the patch label is hidden.
     */
    private void updateSizeText() {
        if (!TextUtils.isEmpty(this.appDetail.patchUrl)) {
            this.sizeText.setText(this.appDetail.formatAppSize);
            // 16 is Paint.STRIKE_THRU_TEXT_FLAG; setFlags replaces the whole flag set rather than
            // adding to it.
            this.sizeText.getPaint().setFlags(16);
            this.patchSizeText.setText(FormatUtils.formatSize(this.appDetail.patchSize));
            this.patchSizeText.setVisibility(0);
            return;
        }
        this.sizeText.setText(this.appDetail.formatAppSize);
        // Clearing to 0 removes every paint flag, not only the strike-through.
        this.sizeText.getPaint().setFlags(0);
        this.patchSizeText.setVisibility(8);
    }

    /**
     * The ImageView tag receives the other expandable state after each change, and NOEXPAND hides
     * the icon. Passing CANEXPAND shows the full text; passing EXPANDED shows the first 60
     * characters plus "...".
     */
    private void updateFeatureState(int state) {
        if (state == ExpandState.NOEXPAND.ordinal()) {
            this.featureText.setText(this.appDetail.featureDesc);
            this.featureExpandIcon.setVisibility(8);
            this.featureExpandIcon.setTag(Integer.valueOf(ExpandState.NOEXPAND.ordinal()));
            return;
        }
        if (state == ExpandState.CANEXPAND.ordinal()) {
            this.featureText.setText(this.appDetail.featureDesc);
            this.featureExpandIcon.setImageResource(2130837532);
            this.featureExpandIcon.setTag(Integer.valueOf(ExpandState.EXPANDED.ordinal()));
        } else if (state == ExpandState.EXPANDED.ordinal()) {
            // substring needs featureDesc to have at least 60 characters; onLoaded only passes
            // EXPANDED when length is 60 or more.
            String truncated = new StringBuilder(String.valueOf(this.appDetail.featureDesc.substring(0, 60))).append("...").toString();
            this.featureText.setText(truncated);
            this.featureExpandIcon.setImageResource(2130837531);
            this.featureExpandIcon.setTag(Integer.valueOf(ExpandState.CANEXPAND.ordinal()));
        }
    }

    /**
     * Same scheme as updateFeatureState with a cut at 90 characters: CANEXPAND shows the full
     * description, EXPANDED shows the first 90 characters plus "...", and the tag receives the
     * other state.
     */
    private void updateDescState(int state) {
        if (state == ExpandState.NOEXPAND.ordinal()) {
            this.descText.setText(this.appDetail.description);
            this.descExpandIcon.setVisibility(8);
            this.descExpandIcon.setTag(Integer.valueOf(ExpandState.NOEXPAND.ordinal()));
            return;
        }
        if (state == ExpandState.CANEXPAND.ordinal()) {
            this.descText.setText(this.appDetail.description);
            this.descExpandIcon.setImageResource(2130837532);
            this.descExpandIcon.setTag(Integer.valueOf(ExpandState.EXPANDED.ordinal()));
        } else if (state == ExpandState.EXPANDED.ordinal()) {
            // Needs at least 90 characters; onLoaded passes NOEXPAND for shorter descriptions, so
            // this branch is reached only for longer ones.
            String truncated = new StringBuilder(String.valueOf(this.appDetail.description.substring(0, 90))).append("...").toString();
            this.descText.setText(truncated);
            this.descExpandIcon.setImageResource(2130837531);
            this.descExpandIcon.setTag(Integer.valueOf(ExpandState.CANEXPAND.ordinal()));
        }
    }

    /**
     * Builds a progress record from the download manager when the Download object has none. The
     * second size is apkSize for a full download and patchSize otherwise, while the last size is
     * always apkSize.
     */
    private DownloadProgress buildDownloadInfo(int apkId) {
        int patchType = this.downloadManager.getPatchType(apkId);
        if (patchType == DownloadPatchType.PATCHDOWNLOAD.ordinal() && !TextUtils.isEmpty(this.appDetail.patchUrl)) {
            patchType = DownloadPatchType.PATCHDOWNLOAD.ordinal();
        }
        // Only the patch-type lookup uses the apkId parameter; the byte and percent lookups read
        // appDetail.apkID.
        return new DownloadProgress(this.downloadManager.getCurrentBytes(this.appDetail.apkID),
                patchType == DownloadPatchType.FULLDOWNLOAD.ordinal() ? this.appDetail.apkSize : this.appDetail.patchSize,
                this.downloadManager.getProgressPercent(this.appDetail.apkID), this.appDetail.apkSize, patchType);
    }

    /**
     * Example for a patch: totalSize 10,000,000, downloadSize 2,000,000 and downloadedBytes
     * 1,000,000 give savedBytes 8,000,000, a primary bar of 80 and an overall value of (1,000,000
     * + 8,000,000) / 10,000,000 * 100 = 90, which becomes the secondary bar and the button text.
     * The float division means a zero totalSize throws nothing.
     */
    private void updateProgress(DownloadProgress progressInfo) {
        if (progressInfo.patchType == DownloadPatchType.PATCHDOWNLOAD.ordinal()) {
            // Bytes saved by the patch count as already downloaded.
            long savedBytes = progressInfo.totalSize - progressInfo.downloadSize;
            int overallProgress = (int) ((float) (progressInfo.downloadedBytes + savedBytes) / progressInfo.totalSize * 100.0F);
            this.downloadProgress.setProgress((int) ((float) savedBytes / progressInfo.totalSize * 100.0F));
            this.downloadProgress.setSecondaryProgress(overallProgress);
            this.downloadButton.setText(FormatUtils.formatPercent(overallProgress / 100.0F));
            return;
        }
        // Integer.valueOf needs FormatUtils.formatPercent to yield a whole number once the percent
        // sign is removed, otherwise it throws NumberFormatException.
        this.downloadProgress.setSecondaryProgress(
                Integer.valueOf(FormatUtils.formatPercent(progressInfo.percent / 100.0F).replace("%", "")));
        this.downloadButton.setText(FormatUtils.formatPercent(progressInfo.percent / 100.0F));
    }

    /**
     * Inflates the dialog body, sets the item's title and the given text, and keeps the dialog in
     * confirmDialog. With alternateTitle it uses another title and swaps which body views show;
     * showExtra only has an effect in that case. The confirm listener gets the text view so it can
     * read or change the text.
     */
    private void showPermissionDialog(DetailItem item, String text, boolean showExtra, boolean alternateTitle) {
        String title = item.title;
        View view = LayoutInflater.from(this.activity).inflate(2130903119, null);
        TextView textView = (TextView) view.findViewById(2131624342);
        ((TextView) view.findViewById(2131624343)).setText(title);
        textView.setText(text);
        int titleResId = 2131297037;
        if (alternateTitle) {
            titleResId = 2131297501;
            view.findViewById(2131624344).setVisibility(8);
            view.findViewById(2131624340).setVisibility(0);
            if (showExtra) {
                view.findViewById(2131624339).setVisibility(0);
            }
        }
        this.confirmDialog = DialogUtils.createViewDialog(this.activity, titleResId, view, 2131297048,
                new DetailDialogConfirmListener(this, textView), 2131297463, new DetailDialogCancelListener(this));
        this.confirmDialog.show();
    }

    // Drops any detail listener already attached to the download before attaching this fragment's.
    private static void removeDetailListener(Download download) {
        // Walks from the end and stops at the first DetailDownloadListener, so at most one is
        // removed per call.
        LinkedList listeners = download.getTasks();
        for (int i = listeners.size() - 1; i >= 0; i--) {
            DownloadEventListener listener = (DownloadEventListener) listeners.get(i);
            if (listener instanceof DetailDownloadListener) {
                listeners.remove(listener);
                break;
            }
        }
    }

    /**
     * Redraws the button, progress bar, install icon and favorite icon for the current state, then
     * stores the state in the button's tag. With updateProgress true it also pulls fresh progress
     * and, for DOWNLOADING, QUEUED and VERIFY, moves progressListener onto the live download; with
     * false it only redraws.
     */
    private void refreshDownloadButton(boolean updateProgress) {
        // Enabled again on each call, so the VERIFY branch is the only one that leaves the button
        // disabled.
        this.downloadButton.setEnabled(true);
        if (DownloadState.DOWNLOADING.ordinal() == this.appDetail.state || DownloadState.QUEUED.ordinal() == this.appDetail.state || DownloadState.PAUSED.ordinal() == this.appDetail.state) {
            // A paused download gets its progress drawn only when updateProgress is true, and no
            // listener is attached since nothing is moving.
            if (DownloadState.PAUSED.ordinal() == this.appDetail.state) {
                if (updateProgress) {
                    Download download = this.downloadService.getDownload(this.appDetail.apkID);
                    if (download != null) {
                        // The Download's own progress is used first; buildDownloadInfo reads the
                        // download manager when the Download or its progress is missing.
                        DownloadProgress progressInfo = download.getDownloadProgress();
                        if (progressInfo != null) {
                            updateProgress(progressInfo);
                        } else {
                            updateProgress(buildDownloadInfo(this.appDetail.apkID));
                        }
                    } else {
                        updateProgress(buildDownloadInfo(this.appDetail.apkID));
                    }
                }
                this.installIcon.setImageResource(2130837679);
            } else {
                // DOWNLOADING and QUEUED always redraw progress, whether or not a listener is
                // attached.
                Download download = this.downloadService.getDownload(this.appDetail.apkID);
                if (download != null) {
                    if (updateProgress) {
                        // Removing first keeps repeated refreshes from stacking several detail
                        // listeners on the same download.
                        removeDetailListener(download);
                        download.addListener(this.progressListener);
                        this.downloadService.addRequest(this.progressListener);
                    }
                    DownloadProgress progressInfo = download.getDownloadProgress();
                    if (progressInfo != null) {
                        updateProgress(progressInfo);
                    } else {
                        updateProgress(buildDownloadInfo(this.appDetail.apkID));
                    }
                } else {
                    updateProgress(buildDownloadInfo(this.appDetail.apkID));
                }
                this.installIcon.setImageResource(2130837672);
            }
            // All three in-progress states show the progress bar and white text on no background,
            // and put the in-progress image on favIcon, which onFavoriteClick treats as a cancel
            // button.
            this.downloadButton.setBackgroundResource(0);
            this.downloadButton.setTextColor(-1);
            this.downloadProgress.setVisibility(0);
            this.favIcon.setImageResource(2130837668);
        } else {
            // Outside the in-progress states the bar is hidden unless INSTALLING shows it again
            // below.
            this.downloadProgress.setVisibility(8);
            this.downloadButton.setBackgroundResource(2130838037);
            Log.e("DetailIntroFragment", "state:" + this.appDetail.state);
            if (DownloadState.INSTALLED.ordinal() == this.appDetail.state) {
                this.downloadButton.setText(this.activity.getString(2131296618));
                this.downloadButton.setTextColor(this.getResources().getColor(2131165263));
                this.downloadButton.setBackgroundResource(2130838038);
            } else if (DownloadState.INSTALLING.ordinal() == this.appDetail.state) {
                this.downloadButton.setBackgroundResource(0);
                this.downloadButton.setTextColor(-1);
                this.downloadProgress.setVisibility(0);
                this.downloadProgress.setSecondaryProgress(100);
                this.downloadButton.setText(2131297137);
                // Added only in the INSTALLING state and removed in onStop().
                ElrariaMarketApp.getInstance().addObserver(this.installObserver);
            } else if (this.appDetail.state == DownloadState.UPDATE.ordinal() || this.appDetail.state == DownloadState.IGNORED.ordinal()) {
                if (TextUtils.isEmpty(this.appDetail.patchUrl)) {
                    this.downloadButton.setText(this.activity.getString(2131296328));
                } else {
                    this.downloadButton.setText(this.activity.getString(2131296916));
                }
                this.downloadButton.setTextColor(-1);
            } else if (this.appDetail.state == DownloadState.SUCCESS.ordinal()) {
                this.downloadButton.setText(this.activity.getString(2131296685));
                this.downloadButton.setTextColor(-1);
            } else if (this.appDetail.state == DownloadState.VERIFY.ordinal()) {
                this.downloadButton.setText(this.activity.getString(2131296917));
                this.downloadButton.setTextColor(-1);
                this.downloadButton.setEnabled(false);
                if (updateProgress) {
                    Download download = this.downloadService.getDownload(this.appDetail.apkID);
                    if (download != null) {
                        removeDetailListener(download);
                        download.addListener(this.progressListener);
                        this.downloadService.addRequest(this.progressListener);
                    }
                }
            } else {
                // Any other state, including UNKNOWN, -1 and invalidState, gets the default label.
                this.downloadButton.setText(this.activity.getString(2131296683));
                this.downloadButton.setTextColor(-1);
            }
            this.installIcon.setImageResource(2130837674);
            if (this.appDetail.isFav) {
                this.favIcon.setImageResource(2130837669);
            } else {
                this.favIcon.setImageResource(2130837670);
            }
        }
        // The tag lets other code read the state this redraw used.
        this.downloadButton.setTag(Integer.valueOf(this.appDetail.state));
    }

    /**
     * Passes false, so it redraws only and never moves progressListener onto a download.
     */
    public static void refreshDownloadButton(DetailIntroFragment detailIntroFragment) {
        detailIntroFragment.refreshDownloadButton(false);
    }

    public static void updateSizeLabel(DetailIntroFragment detailIntroFragment) {
        detailIntroFragment.updateSizeText();
    }

    public static int getScreenshotWidth(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.screenshotWidth;
    }

    public static int getGridColumns(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.gridColumns;
    }

    public static AppDetail getAppDetail(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.appDetail;
    }

    // Snaps the screenshot strip to the nearest item.
    public static void scrollScreenshots(DetailIntroFragment detailIntroFragment) {
        int dx = detailIntroFragment.screenshotScroll.getScrollX();
        int left = detailIntroFragment.screenshotGrid.getLeft();
        int perItem = (detailIntroFragment.screenshotGrid.getWidth() + detailIntroFragment.spacing) / detailIntroFragment.screenshotCount;
        detailIntroFragment.currentPage = (((dx - left) + (perItem / 2)) / perItem);
        int target = detailIntroFragment.currentPage * perItem;
        detailIntroFragment.screenshotScroll.setSmoothScrollingEnabled(true);
        detailIntroFragment.screenshotScroll.smoothScrollTo(target, 0);
    }

    public static View getReviewView(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.reviewView;
    }

    public static Button getHistoryButton(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.historyButton;
    }

    public static ImageView getShareIcon(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.shareIcon;
    }

    public static Runnable getRefreshTask(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.refreshTask;
    }

    /**
     * Level "0" gets one icon and any other level another; entries from collectPermissions are
     * always "0" or "1", so parseInt does not throw for them.
     */
    private View createPermissionView(String[] permInfo) {
        View view = this.inflater.inflate(2130903349, null);
        ImageView permIcon = (ImageView) view.findViewById(2131625177);
        if (Integer.parseInt(permInfo[2]) == 0) {
            permIcon.setImageResource(2130837740);
        } else {
            permIcon.setImageResource(2130838065);
        }

        try {
            ((TextView) view.findViewById(2131625178)).setText(permInfo[0]);
            ((TextView) view.findViewById(2131625179)).setText(permInfo[1]);
        } catch (Exception e) {
            // A null return tells onLoaded to skip this row rather than add a broken view.
            view = null;
        }
        return view;
    }

    public static int getScreenshotCount(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.screenshotCount;
    }

    public static List getRelatedApps(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.relatedApps;
    }

    public static Map getExtraMap(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.extraMap;
    }

    public static View getSafetyView(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.safetyView;
    }

    public static TextView getDescText(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.descText;
    }

    public static ImageView getDescExpandIcon(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.descExpandIcon;
    }

    public static TextView getFeatureText(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.featureText;
    }

    public static ImageView getFeatureExpandIcon(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.featureExpandIcon;
    }

    public static LinearLayout getPermissionsContainer(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.permissionsContainer;
    }

    public static ImageView getIconView(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.iconView;
    }

    public static DownloadHost getDownloadService(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.downloadService;
    }

    public static DownloadManager getDownloadManager(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.downloadManager;
    }

    public static int getSafeLevel(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.safeLevel;
    }

    /**
     * Arms ignoreNextClick, which makes onDownloadAction swallow the next tap in the INSTALLED or
     * SUCCESS state.
     */
    public static void markIgnoreClick(DetailIntroFragment detailIntroFragment) {
        detailIntroFragment.ignoreNextClick = true;
    }

    public static int getScreenshotHeight(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.screenshotHeight;
    }

    public static LinearLayout getTagLayout(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.tagLayout;
    }

    public static ImageView getFavIcon(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.favIcon;
    }

    public static View getRootView(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.rootView;
    }

    public static Dialog getPromptDialog(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.promptDialog;
    }

    /**
     * Pauses a running or queued download, continues a paused one, and in any other state opens
     * the share dialog. After each download change the state is set at once, without waiting for
     * the service, and the button is redrawn.
     */
    public static void onActionClick(DetailIntroFragment detailIntroFragment) {
        if (DownloadState.DOWNLOADING.ordinal() == detailIntroFragment.appDetail.state || DownloadState.QUEUED.ordinal() == detailIntroFragment.appDetail.state) {
            FlurryEvents.logEvent("Application_Pause_Download_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
            Download downloadTask = detailIntroFragment.downloadService.getDownload(detailIntroFragment.appDetail.apkID);
            // getDownload may return null; what pauseDownload does with it is up to the service.
            detailIntroFragment.downloadService.pauseDownload(downloadTask);
            detailIntroFragment.appDetail.state = DownloadState.PAUSED.ordinal();
            detailIntroFragment.refreshDownloadButton(false);
        } else if (DownloadState.PAUSED.ordinal() == detailIntroFragment.appDetail.state) {
            FlurryEvents.logEvent("Application_Continue_Download_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
            // The continuation re-downloads what was started: the full APK when the manager
            // records a full download, the patch otherwise.
            ApkWrapper wrapper = detailIntroFragment.downloadManager.getPatchType(detailIntroFragment.appDetail.apkID) == DownloadPatchType.FULLDOWNLOAD.ordinal() ? detailIntroFragment.appDetail.extractApkWrapper() : detailIntroFragment.appDetail.extractPatchApkWrapper();
            Download downloadTask;
            if (TextUtils.isEmpty(detailIntroFragment.pageType)) {
                downloadTask = new DownloadItem(DownloadType.CONTINUE, "detail", detailIntroFragment.downloadType, wrapper);
            } else {
                downloadTask = new DownloadItem(DownloadType.CONTINUE, "detail", detailIntroFragment.pageType, detailIntroFragment.downloadType, wrapper);
            }
            // removeDetailListener runs on the new task, the task is queued, and only then is
            // progressListener attached and registered with the service.
            removeDetailListener(downloadTask);
            detailIntroFragment.downloadService.addDownload(downloadTask);
            downloadTask.addListener(detailIntroFragment.progressListener);
            detailIntroFragment.downloadService.addRequest(detailIntroFragment.progressListener);
            detailIntroFragment.appDetail.state = DownloadState.DOWNLOADING.ordinal();
            detailIntroFragment.refreshDownloadButton(false);
        } else {
            detailIntroFragment.shareDialogFragment = new ShareDialogFragment();
            detailIntroFragment.shareDialogFragment.show(detailIntroFragment.getFragmentManager(), "share_dialog");
        }
    }

    public static Button getDownloadButton(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.downloadButton;
    }

    public static Handler getUiHandler(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.uiHandler;
    }

    public static ImageView getInstallIcon(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.installIcon;
    }

    public static DownloadListener getInstallObserver(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.installObserver;
    }

    public static void applyDescState(DetailIntroFragment detailIntroFragment, int i) {
        detailIntroFragment.updateDescState(i);
    }

    public static Activity getActivity(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.activity;
    }

    /**
     * Hands delayedTask to the TaskExecutor for running.
     */
    public static void cancelDelayedTask(DetailIntroFragment detailIntroFragment) {
        TaskExecutor.getInstance().execute(detailIntroFragment.delayedTask);
    }

    public static void applyFeatureState(DetailIntroFragment detailIntroFragment, int i) {
        detailIntroFragment.updateFeatureState(i);
    }

    public static void noop() {
    }

    /**
     * The favorite icon doubles as a cancel button while the app is downloading, paused or
     * queued. Toggling the favorite needs a login; without one the login screen is started with
     * request code 0.
     */
    public static void onFavoriteClick(DetailIntroFragment detailIntroFragment) {
        // The guard is the negation of the in-progress states, so the favorite branch runs only
        // when nothing is downloading, paused or queued.
        if (DownloadState.DOWNLOADING.ordinal() != detailIntroFragment.appDetail.state && DownloadState.PAUSED.ordinal() != detailIntroFragment.appDetail.state && DownloadState.QUEUED.ordinal() != detailIntroFragment.appDetail.state) {
            FlurryEvents.logEvent("Application_Favorite_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
            if (ElrariaMarketApp.getInstance().isLoggedIn()) {
                // favIcon is made unclickable before favoriteTask is handed to the TaskExecutor,
                // so further taps are ignored while it is pending.
                detailIntroFragment.favIcon.setClickable(false);
                TaskExecutor.getInstance().execute(detailIntroFragment.favoriteTask);
            } else {
                Toast.makeText(detailIntroFragment.activity, 2131296654, Toast.LENGTH_SHORT).show();
                detailIntroFragment.startActivityForResult(new Intent(detailIntroFragment.activity, ElrariaLogonActivity.class), 0);
            }
        } else {
            FlurryEvents.logEvent("Application_Cancel_Download_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
            // After cancelling, the state is rebuilt from the installed package rather than from
            // the download manager.
            detailIntroFragment.downloadService.cancelDownload(detailIntroFragment.appDetail.apkID, detailIntroFragment.appDetail.packageName);
            int versionCode = PackageUtils.getInstalledVersionCode(detailIntroFragment.appDetail.packageName);
            String versionName = PackageUtils.getInstalledVersionName(detailIntroFragment.appDetail.packageName);
            // UPDATE when the package is installed and the server version is newer, for example
            // installed code 4 against server code 5, or equal codes with a greater server version
            // name by compareVersionName; any other case gives UNKNOWN.
            if (PackageUtils.isPackageInstalled(detailIntroFragment.appDetail.packageName) && (detailIntroFragment.appDetail.versionCode > versionCode || detailIntroFragment.appDetail.versionCode == versionCode && PackageUtils.compareVersionName(detailIntroFragment.appDetail.versionName, versionName) > 0)) {
                detailIntroFragment.appDetail.state = DownloadState.UPDATE.ordinal();
            } else {
                detailIntroFragment.appDetail.state = DownloadState.UNKNOWN.ordinal();
            }
            detailIntroFragment.refreshDownloadButton(false);
        }
    }

    public static void applyProgress(DetailIntroFragment detailIntroFragment, DownloadProgress progressInfo) {
        detailIntroFragment.updateProgress(progressInfo);
    }

    public static void setDescExpanded(DetailIntroFragment detailIntroFragment, boolean expanded) {
        detailIntroFragment.descExpanded = expanded;
    }

    /**
     * Scrolls the outer ScrollView, not the text, to the given y position.
     */
    public static void scrollDescTo(DetailIntroFragment detailIntroFragment, int position) {
        detailIntroFragment.scrollView.setSmoothScrollingEnabled(true);
        detailIntroFragment.scrollView.smoothScrollTo(0, position);
    }

    public static LinearLayout getGalleryLayout(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.galleryLayout;
    }

    public static LayoutInflater getInflater(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.inflater;
    }

    public static View getPermissionsView(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.permissionsView;
    }

    public static void refreshStaticState(DetailIntroFragment detailIntroFragment) {
        detailIntroFragment.refreshAppState();
    }

    /**
     * Finds the last occurrence of the count's digits in the formatted string and colors those
     * characters. For count 12 and a formatted text ending in 12, the span covers those two
     * characters. If the digits are absent, lastIndexOf returns -1 and setSpan throws.
     */
    public static SpannableStringBuilder buildColoredCount(DetailIntroFragment detailIntroFragment, int commentCount) {
        int color = detailIntroFragment.getResources().getColor(2131165338);
        String suffix = detailIntroFragment.activity.getString(2131297446, Integer.valueOf(commentCount));
        String countString = String.valueOf(commentCount);
        int start = suffix.lastIndexOf(countString);
        int end = countString.length() + start;

        SpannableStringBuilder result = new SpannableStringBuilder(suffix);
        // 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
        result.setSpan(new ForegroundColorSpan(color), start, end, 34);
        return result;
    }

    /**
     * Inflates one info row: icon, a title built by inserting the label string into a format
     * string, and a summary whose text and color come from the given resources.
     */
    private View createInfoView(int iconResId, int labelResId, int summaryResId, int summaryColorResId) {
        View view = this.inflater.inflate(2130903067, null);

        ImageView infoIcon = (ImageView) view.findViewById(2131624170);
        TextView titleView = (TextView) view.findViewById(2131624171);
        TextView summaryView = (TextView) view.findViewById(2131624172);

        infoIcon.setImageResource(iconResId);
        titleView.setText(String.format(getString(2131296854), getString(labelResId)));
        summaryView.setText(summaryResId);
        summaryView.setTextColor(this.activity.getResources().getColor(summaryColorResId));

        return view;
    }

    /**
     * Indexes 0 to 2 each pick a summary text and color; any other index returns null, so callers
     * must check.
     */
    public static View createStatusView(DetailIntroFragment detailIntroFragment, int index, int iconResId, int labelResId) {
        View view = null;
        switch (index) {
            case 0:
                view = detailIntroFragment.createInfoView(iconResId, labelResId, 2131296861, 2131165287);
                break;
            case 1:
                view = detailIntroFragment.createInfoView(iconResId, labelResId, 2131296862, 2131165288);
                break;
            case 2:
                view = detailIntroFragment.createInfoView(iconResId, labelResId, 2131296863, 2131165289);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Indexes 1 to 3 pick an icon and summary, using the flagged variant when flagged is true;
     * index 2 uses one summary either way. Any other index, including 0, returns null.
     */
    public static View createRiskView(DetailIntroFragment detailIntroFragment, int index, boolean flagged) {
        View view = null;
        int labelResId;
        if (flagged) {
            labelResId = 2131296859;
        } else {
            labelResId = 2131296860;
        }
        switch (index) {
            case 1:
                view = detailIntroFragment.createInfoView(flagged ? 2130838072 : 2130838073, labelResId, flagged ? 2131296850 : 2131296864, 2131165288);
                break;
            case 2:
                view = detailIntroFragment.createInfoView(flagged ? 2130837977 : 2130837978, labelResId, 2131296865, 2131165288);
                break;
            case 3:
                view = detailIntroFragment.createInfoView(flagged ? 2130837624 : 2130837625, labelResId, flagged ? 2131296867 : 2131296866, 2131165289);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * The main button's tap. States that can start a download begin one; VERIFY and INSTALLING do
     * nothing but a toast; INSTALLED launches the app; SUCCESS installs the downloaded file or, if
     * the file is not a valid APK, deletes it and resets the state.
     */
    public static void onDownloadAction(DetailIntroFragment detailIntroFragment) {
        // -1 and -2 (invalidState) are handled like UNKNOWN, so an installed app the manager does
        // not know can be downloaded again.
        if (DownloadState.UPDATE.ordinal() == detailIntroFragment.appDetail.state || DownloadState.UNKNOWN.ordinal() == detailIntroFragment.appDetail.state || -1 == detailIntroFragment.appDetail.state || -2 == detailIntroFragment.appDetail.state) {
            // Counted only when the page was opened after a video finished and the video view
            // exists.
            if (detailIntroFragment.fromVideoComplete && detailIntroFragment.videoView != null) {
                ExcellentGameVideo videoInfo = detailIntroFragment.videoView.getVideo();
                if (videoInfo != null) {
                    VideoStatUtils.onEvent("Video_Play_Complete_Download_Event", videoInfo);
                }
            }
            ApkWrapper wrapper;
            if (TextUtils.isEmpty(detailIntroFragment.appDetail.patchUrl)) {
                wrapper = detailIntroFragment.appDetail.extractApkWrapper();
            } else {
                wrapper = detailIntroFragment.appDetail.extractPatchApkWrapper();
                // Example: apkSize 20 MB and patchSize 5 MB show a toast naming the 15 MB saved.
                long savedSize = detailIntroFragment.appDetail.apkSize - detailIntroFragment.appDetail.patchSize;
                Toast.makeText(detailIntroFragment.activity, String.format(detailIntroFragment.activity.getString(2131296919), FormatUtils.formatSize(savedSize)), Toast.LENGTH_SHORT).show();
            }
            Download downloadTask;
            // Four cases: with or without pageType, each split into UPDATE (tagged "update") or a
            // plain download (tagged "detail"); only the plain download with pageType appends the
            // page type to the event name.
            if (TextUtils.isEmpty(detailIntroFragment.pageType)) {
                if (DownloadState.UPDATE.ordinal() == detailIntroFragment.appDetail.state) {
                    FlurryEvents.logEvent("Application_Update_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
                    downloadTask = new DownloadItem(DownloadType.UPDATE, "update", detailIntroFragment.downloadType, wrapper);
                } else {
                    FlurryEvents.logEvent("Application_Download_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
                    downloadTask = new DownloadItem(DownloadType.DOWNLOAD, "detail", detailIntroFragment.downloadType, wrapper);
                }
            } else if (DownloadState.UPDATE.ordinal() == detailIntroFragment.appDetail.state) {
                FlurryEvents.logEvent("Application_Update_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
                downloadTask = new DownloadItem(DownloadType.UPDATE, "update", detailIntroFragment.pageType, detailIntroFragment.downloadType, wrapper);
            } else {
                FlurryEvents.logEvent("Application_Download_Event_" + detailIntroFragment.pageType, FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
                downloadTask = new DownloadItem(DownloadType.DOWNLOAD, "detail", detailIntroFragment.pageType, detailIntroFragment.downloadType, wrapper);
            }
            // Here the listener is attached and registered before addDownload, so updates fired as
            // soon as the task is queued have a receiver.
            removeDetailListener(downloadTask);
            downloadTask.addListener(detailIntroFragment.progressListener);
            detailIntroFragment.downloadService.addRequest(detailIntroFragment.progressListener);
            detailIntroFragment.downloadService.addDownload(downloadTask);
            // Set at once so the redraw at the end shows progress before the service reports
            // anything.
            detailIntroFragment.appDetail.state = DownloadState.DOWNLOADING.ordinal();
        } else {
            // VERIFY returns before the final redraw; the button is already disabled in that
            // state.
            if (DownloadState.VERIFY.ordinal() == detailIntroFragment.appDetail.state) {
                return;
            }
            if (DownloadState.INSTALLING.ordinal() == detailIntroFragment.appDetail.state) {
                Toast.makeText(detailIntroFragment.activity, 2131297137, Toast.LENGTH_SHORT).show();
                return;
            }
            if (DownloadState.INSTALLED.ordinal() == detailIntroFragment.appDetail.state) {
                if (detailIntroFragment.ignoreNextClick) {
                    detailIntroFragment.ignoreNextClick = false;
                    return;
                }
                FlurryEvents.logEvent("Application_Open_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
                PackageUtils.launchApp(detailIntroFragment.activity, detailIntroFragment.appDetail.packageName);
                return;
            }
            // Any other state, such as PAUSED or QUEUED, falls through without action but is never
            // redrawn here.
            if (DownloadState.SUCCESS.ordinal() != detailIntroFragment.appDetail.state) {
                return;
            }
            if (detailIntroFragment.ignoreNextClick) {
                detailIntroFragment.ignoreNextClick = false;
                return;
            }
            // Ignore repeated install taps within two seconds.
            if (System.currentTimeMillis() - detailIntroFragment.lastClickTime < 2000L) {
                return;
            }
            detailIntroFragment.lastClickTime = System.currentTimeMillis();
            FlurryEvents.logEvent("Application_Downloaded_Install_Event", FlurryEvents.appParams(detailIntroFragment.appDetail, null, null));
            // Installs only when the archive passes PackageUtils.isValidApk; the handler, file
            // path, signature and size are all forwarded to the installer.
            if (PackageUtils.isValidApk(detailIntroFragment.appDetail.archiveFilePath)) {
                MarketUtils.installApk(detailIntroFragment.uiHandler, detailIntroFragment.activity, detailIntroFragment.appDetail.packageName, detailIntroFragment.appDetail.archiveFilePath, detailIntroFragment.appDetail.apkName, detailIntroFragment.appDetail.apkID, detailIntroFragment.appDetail.signature, detailIntroFragment.appDetail.iconUrl, detailIntroFragment.appDetail.apkSize);
                return;
            }

            Toast.makeText(detailIntroFragment.activity, 2131296837, Toast.LENGTH_SHORT).show();
            // The bad file and its finished record are removed so the next tap downloads again.
            detailIntroFragment.downloadManager.deleteFinishedDownload(detailIntroFragment.appDetail.apkID, detailIntroFragment.appDetail.archiveFilePath);
            detailIntroFragment.appDetail.state = DownloadState.UNKNOWN.ordinal();
            // Unlike onFavoriteClick, only the version code is compared here; an equal code never
            // counts as an update.
            if (PackageUtils.isPackageInstalled(detailIntroFragment.appDetail.packageName) && detailIntroFragment.appDetail.versionCode > PackageUtils.getInstalledVersionCode(detailIntroFragment.appDetail.packageName)) {
                detailIntroFragment.appDetail.state = DownloadState.UPDATE.ordinal();
            } else {
                detailIntroFragment.appDetail.state = DownloadState.UNKNOWN.ordinal();
            }
        }
        // Every path that did not return early ends with a redraw for the new state.
        detailIntroFragment.refreshDownloadButton(false);
    }

    public static Bitmap getDefaultIcon(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.defaultIcon;
    }

    public static LinearLayout getActionLayout(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.actionLayout;
    }

    /**
     * alternateTitle is false, so showExtra has no effect on this dialog.
     */
    public static void showPermission(DetailIntroFragment detailIntroFragment, DetailItem permissionInfo) {
        detailIntroFragment.showPermissionDialog(permissionInfo, permissionInfo.content, true, false);
    }

    public static DetailDownloadListener getProgressListener(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.progressListener;
    }

    public static void showPermissionWithText(DetailIntroFragment detailIntroFragment, DetailItem permissionInfo, String description, boolean showSeparator, boolean showIcon) {
        detailIntroFragment.showPermissionDialog(permissionInfo, description, showSeparator, showIcon);
    }

    /**
     * Toggles permissionsContainer between GONE (8) and VISIBLE (0) and swaps the expand icon;
     * after opening it posts a scroll task 200 ms later so the new rows have been laid out first.
     */
    public static void toggleFeatureLayout(DetailIntroFragment detailIntroFragment) {
        if (detailIntroFragment.permissionsContainer.getVisibility() == 8) {
            detailIntroFragment.permissionsContainer.setVisibility(0);
            detailIntroFragment.permissionsExpandIcon.setImageResource(2130837532);
            detailIntroFragment.uiHandler.postDelayed(new PermissionsScrollTask(detailIntroFragment), 200L);
            return;
        }
        detailIntroFragment.permissionsContainer.setVisibility(8);
        detailIntroFragment.permissionsExpandIcon.setImageResource(2130837531);
    }

    public static void applyFavState(DetailIntroFragment detailIntroFragment, boolean favorite) {
        detailIntroFragment.updateFavorite(favorite);
    }

    public static void notifyRelatedChanged(DetailIntroFragment detailIntroFragment) {
        // Null until onLoaded finds at least one related app.
        if (detailIntroFragment.relatedAdapter != null) {
            detailIntroFragment.relatedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.v("ElrariaMarket", "fragment_onCreateView()---start" + FormatUtils.formatDateShort(System.currentTimeMillis(), true));
        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(2130903366, null);
            featureText = (TextView) rootView.findViewById(2131624440);
            reviewView = rootView.findViewById(2131624099);
            historyButton = (Button) rootView.findViewById(2131624442);
            if (isFromHistory) {
                historyButton.setVisibility(8);
            }
            installIcon = (ImageView) rootView.findViewById(2131624545);
            favIcon = (ImageView) rootView.findViewById(2131624546);
            downloadButton = (Button) rootView.findViewById(2131624416);
            downloadProgress = (ProgressBar) rootView.findViewById(2131624415);
            permissionsView = rootView.findViewById(2131625218);
            scrollView = (ScrollView) rootView.findViewById(2131624494);
            adLayout = (RelativeLayout) rootView.findViewById(2131624089);
            headerText = (TextView) rootView.findViewById(2131624090);
            contentText = (TextView) rootView.findViewById(2131624091);
            arrowIcon = (TextView) rootView.findViewById(2131624092);
            galleryLayout = (LinearLayout) rootView.findViewById(2131624095);
            permissionsContainer = (LinearLayout) rootView.findViewById(2131625221);
            descText = (TextView) rootView.findViewById(2131624437);
            descExpandIcon = (ImageView) rootView.findViewById(2131624438);
            featureExpandIcon = (ImageView) rootView.findViewById(2131624441);
            permissionsExpandIcon = (ImageView) rootView.findViewById(2131625220);
            patchSizeText = (TextView) rootView.findViewById(2131624433);
            sizeText = (TextView) rootView.findViewById(2131624432);
            shareIcon = (ImageView) rootView.findViewById(2131624436);
            actionLayout = (LinearLayout) rootView.findViewById(2131625214);
            actionText = (TextView) rootView.findViewById(2131625215);
            relatedList = (ListView) rootView.findViewById(2131625216);
            videoView = (MyDetailVideoView) rootView.findViewById(2131625212);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        Log.v("ElrariaMarket", "fragment_onCreateView()---end" + FormatUtils.formatDateShort(System.currentTimeMillis(), true));
        return rootView;
    }

    /**
     * Sends all three requests in one batch. The result is accepted only with status 200 and
     * exactly three entries, which also marks the base fragment as loaded; any other outcome
     * returns null.
     */
    @Override
    protected final Object loadData() {
        super.loadData();

        AppDetailApi appService = new AppDetailApi();
        VideoApi videoService = new VideoApi();
        RelatedAppsApi relatedService = new RelatedAppsApi();

        // The order app detail, video, related apps fixes the indexes 0, 1 and 2 that onLoaded
        // reads.
        MutablePair result = appService.send(new ProtocolBase[]{
                appService.withParams(
                        TextUtils.isEmpty(packageName) ? Integer.valueOf(packageId) : packageName,
                        Integer.valueOf(appId)
                ),
                videoService.withParams(Integer.valueOf(appId)),
                relatedService.withParams(
                        TextUtils.isEmpty(packageName) ? Integer.valueOf(packageId) : packageName,
                        Integer.valueOf(appId)
                )
        });

        if (result != null && ((Integer) result.first).intValue() == 200 && ((List) result.second).size() == 3) {
            super.loaded = true;
        } else {
            result = null;
        }
        return result;
    }

    public static ArrayList getScreenshotUrls(DetailIntroFragment detailIntroFragment) {
        return detailIntroFragment.screenshotUrls;
    }

    /**
     * Request 100 comes from openPocketPage and shares this app to the chosen conversation;
     * request 200 returns the played position of a video. Any other request code finishing with
     * RESULT_OK, such as 0 from the login screen, dismisses promptDialog.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // -1 is Activity.RESULT_OK; any other result for request 100 shows a failure toast.
            if (resultCode == -1) {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), 2131297236, Toast.LENGTH_SHORT).show();
                } else {
                    // A one-element list is built because ConversationShareUtils.shareApps takes a
                    // list.
                    ConversationInfo conv = (ConversationInfo) data.getParcelableExtra("data");
                    AppDetail app = this.appDetail;
                    List widgetList = new ArrayList<>();
                    widgetList.add(app);
                    ConversationShareUtils.shareApps(widgetList, conv);
                    Toast.makeText(getActivity(), 2131297237, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), 2131297238, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {
            if (resultCode == -1) {
                // Defaults to 0 when the extra is missing, which seeks to the start.
                int position = data.getIntExtra("position_played", 0);
                this.videoView.seekTo(position);
            }
            return;
        }
        if (resultCode == -1) {
            this.promptDialog.dismiss();
        }
    }

    /**
     * Reads the launch extras once, builds promptDialog, and fetches the download service,
     * download manager, default icon and screen width. The fields set here are used later by
     * loadData, onLoaded and the tap handlers.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // Built here once and reused; onActivityResult dismisses it after a successful result.
        this.promptDialog = DialogUtils.createDialog(this.activity, 2131297448, 2131297452, 2131297450, new PromptConfirmListener(this), 2131296540, new PromptCancelListener(this));
        Bundle bundle = this.activity.getIntent().getExtras();
        if (bundle != null) {
            this.fromVideoComplete = bundle.getBoolean("isAfterVideoComplete", false);
            this.downloadType = bundle.getInt("download_type", 0);
            this.appId = bundle.getInt("aid", -1);
            this.packageId = bundle.getInt("pkgid", -1);
            this.isFromHistory = bundle.getBoolean("is_from_history", false);
            this.pageType = bundle.getString("page_type");
            this.packageName = bundle.getString("packagename");
            this.autoPlayVideo = bundle.getBoolean("video_autoplay", true);
            if (this.autoPlayVideo) {
                this.autoPlayVideo = NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) == 1;
            }
        }
        this.downloadService = ElrariaMarketApp.getInstance().getAppManagerBase();
        this.downloadManager = this.downloadService.getNotifier();
        // Decoded once and exposed through getDefaultIcon.
        this.defaultIcon = BitmapFactory.decodeResource(this.getResources(), 2130837765);
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Unpacks the three results in the order loadData sent them and then builds the page. The full
     * page setup runs only for a known app; code -13 closes the screen, and an apkID of 0 skips
     * setup while still showing the video and related apps.
     */
    @Override
    protected final void onLoaded(Object obj) {
        super.onLoaded(obj);

        MutablePair result = (MutablePair) obj;

        appDetail = (AppDetail) ((MutablePair) ((List) result.second).get(0)).second;
        ExcellentGameVideo videoTag = (ExcellentGameVideo) ((MutablePair) ((List) result.second).get(1)).second;

        // The video is tagged with the app's name and id so the video view can refer back to this
        // app.
        if (videoTag != null && appDetail != null) {
            videoTag.appName = appDetail.apkName;
            videoTag.appId = appDetail.apkID;
        }

        videoView.setHostFragment(this);
        videoView.setVideo(videoTag, autoPlayVideo);

        relatedApps = (List) ((MutablePair) ((List) result.second).get(2)).second;
        if (relatedApps.size() > 0) {
            relatedAdapter = new RelatedAppsAdapter(this, activity);
            relatedList.setAdapter(relatedAdapter);
        }

        ((DetailActivity) activity).appDetail = appDetail;

        // -13 closes the activity with a toast and skips the rest of the setup.
        if (appDetail != null && appDetail.code == -13) {
            if (getActivity() != null) {
                Toast.makeText(activity, 2131296888, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        } else if (appDetail != null && appDetail.apkID != 0 && getActivity() != null) {
            // For an app with an update, a locally found patch that matches the installed version
            // replaces the server's patch URL and size.
            if (appDetail.state == DownloadState.UPDATE.ordinal() || appDetail.state == DownloadState.IGNORED.ordinal()) {
                int localVersionCode = PackageUtils.getInstalledVersionCode(appDetail.packageName);
                String localVersionName = PackageUtils.getInstalledVersionName(appDetail.packageName);
                LocalAppInfo localAppInfo = ElrariaMarketApp.getInstance().getPackagesManager().findMatchingAppInfo(
                        appDetail.packageName, localVersionCode, appDetail.versionCode, localVersionName, appDetail.versionName, appDetail.apkID,
                        appDetail.serverMd5);
                if (localAppInfo != null) {
                    appDetail.patchUrl = localAppInfo.patchUrl;
                    appDetail.patchSize = localAppInfo.patchSize;
                }
            }

            // Starts the download requested from the splash screen for this app.
            int splashApkId = getActivity().getIntent().getIntExtra("bundle_splash_download_apk_id", -1);
            // Runs only when the splash screen asked for this same app; the state sets the
            // download type (UPDATE, CONTINUE for PAUSED, otherwise DOWNLOAD) and states not
            // listed, such as INSTALLED, are left alone.
            if (splashApkId > 0 && splashApkId == appDetail.apkID) {
                int state = appDetail.state;
                if (DownloadState.UNKNOWN.ordinal() == state || DownloadState.UPDATE.ordinal() == state
                        || DownloadState.CANCELLED.ordinal() == state || DownloadState.PAUSED.ordinal() == state
                        || DownloadState.ERROR.ordinal() == state || DownloadState.UNQUEUED.ordinal() == state
                        || DownloadState.IGNORED.ordinal() == state) {
                    DownloadType type = DownloadType.DOWNLOAD;
                    if (DownloadState.UPDATE.ordinal() == state) {
                        type = DownloadType.UPDATE;
                    } else if (DownloadState.PAUSED.ordinal() == state) {
                        type = DownloadType.CONTINUE;
                    }
                    DownloadItem downloadTask = new DownloadItem(type, "DetailIntroFragment", 0, appDetail.extractApkWrapper(), (byte) 0);
                    DownloadHost service = ElrariaMarketApp.getInstance().getAppManagerBase();
                    // The state is set to DOWNLOADING straight away, so the redraw below shows
                    // progress.
                    service.updateDownload(downloadTask, false);
                    appDetail.state = DownloadState.DOWNLOADING.ordinal();
                }
            }

            iconView = (ImageView) rootView.findViewById(2131623943);
            // loadCallback is registered as a global image callback in MarketUtils.
            MarketUtils.setImageCallback(loadCallback);

            ((TextView) rootView.findViewById(2131623944)).setText(appDetail.apkName);
            ((TextView) rootView.findViewById(2131623945)).setText(activity.getString(2131296517) + appDetail.totalDownloadNum);
            ((TextView) rootView.findViewById(2131624352)).setText(activity.getString(2131296516) + FormatUtils.formatDateShort(appDetail.createTime * 1000L, false));
            ((TextView) rootView.findViewById(2131624434)).setText(activity.getString(2131296607) + appDetail.versionName);
            ((TextView) rootView.findViewById(2131624212)).setText(activity.getString(2131296739) + appDetail.devName);
            ((RatingBar) rootView.findViewById(2131623946)).setRating(appDetail.stars);

            safetyView = rootView.findViewById(2131624158);
            safetyView.setOnClickListener(clickListener);

            // safeLevel drops to 0 when none of the four scanners reports 1; if any of them
            // reports 2 the safety icon and text are also swapped.
            if (appDetail.m360Safe != 1 && appDetail.mTrendSafe != 1 && appDetail.mQqSafe != 1 && appDetail.mNetqinSafe != 1) {
                if (appDetail.m360Safe == 2 || appDetail.mTrendSafe == 2 || appDetail.mQqSafe == 2 || appDetail.mNetqinSafe == 2) {
                    ((ImageView) safetyView.findViewById(2131624159)).setImageResource(2130838081);
                    ((TextView) safetyView.findViewById(2131624160)).setText(2131296849);
                }
                safeLevel = 0;
            }

            // A false isAdvSafe swaps the second badge's icon and text.
            if (!appDetail.isAdvSafe) {
                ((ImageView) safetyView.findViewById(2131624161)).setImageResource(2130837604);
                ((TextView) safetyView.findViewById(2131624162)).setText(2131296852);
            }

            // A nonzero mSafeTele shows its row; value 3 swaps the icon. mSafeStream below follows
            // the same rule.
            if (appDetail.mSafeTele != 0) {
                ImageView icon = (ImageView) safetyView.findViewById(2131624163);
                icon.setVisibility(0);
                if (appDetail.mSafeTele == 3) {
                    icon.setImageResource(2130837604);
                }
                safetyView.findViewById(2131624164).setVisibility(0);
            }

            if (appDetail.mSafeStream != 0) {
                ImageView icon = (ImageView) safetyView.findViewById(2131624165);
                icon.setVisibility(0);
                if (appDetail.mSafeStream == 3) {
                    icon.setImageResource(2130837604);
                }
                safetyView.findViewById(2131624166).setVisibility(0);
            }

            // Both tags start at 0 and are read by the click handling.
            safetyView.findViewById(2131624167).setTag(Integer.valueOf(0));
            tagLayout = (LinearLayout) rootView.findViewById(2131624169);
            tagLayout.setTag(Integer.valueOf(0));

            // Under 90 characters the icon is hidden; otherwise descExpanded chooses between the
            // full text (CANEXPAND) and the 90-character cut (EXPANDED).
            if (appDetail.description.length() < 90) {
                updateDescState(ExpandState.NOEXPAND.ordinal());
            } else if (!descExpanded) {
                updateDescState(ExpandState.CANEXPAND.ordinal());
            } else {
                updateDescState(ExpandState.EXPANDED.ordinal());
            }

            // Long feature text starts in EXPANDED, the 60-character cut; an empty one hides the
            // text, its icon and one more view.
            if (!TextUtils.isEmpty(appDetail.featureDesc)) {
                if (appDetail.featureDesc.length() < 60) {
                    updateFeatureState(ExpandState.NOEXPAND.ordinal());
                } else {
                    updateFeatureState(ExpandState.EXPANDED.ordinal());
                }
            } else {
                featureExpandIcon.setVisibility(8);
                featureText.setVisibility(8);
                rootView.findViewById(2131624439).setVisibility(8);
            }

            if (appDetail != null) {
                adLayout.setVisibility(8);
            }

            // The action row shows only when the record carries action info.
            if (appDetail.actionInfo != null) {
                actionLayout.setVisibility(0);
                actionText.setText(appDetail.actionInfo.content);
            }

            // Without permissions, three views of the permission section are hidden; otherwise the
            // rows are rebuilt from scratch, so a repeated load does not add duplicates.
            if (appDetail.permissions.size() == 0) {
                rootView.findViewById(2131625218).setVisibility(8);
                rootView.findViewById(2131625222).setVisibility(8);
                rootView.findViewById(2131625217).setVisibility(8);
            } else {
                permissionsContainer.removeAllViews();
                permissionList = collectPermissions(activity, appDetail.permissions);
                for (int i = 0; i < permissionList.size(); i++) {
                    View permView = createPermissionView((String[]) permissionList.get(i));
                    if (permView != null) {
                        permissionsContainer.addView(permView);
                    }
                }
            }

            // Size text, then state, then the button with progress attached, then the favorite
            // icon; updateFavorite comes after refreshDownloadButton and skips in-progress states,
            // so the in-progress image stays.
            updateSizeText();
            refreshAppState();
            refreshDownloadButton(true);
            updateFavorite(appDetail.isFav);

            // One shared listener serves every view and tells them apart by the clicked view.
            historyButton.setOnClickListener(clickListener);
            installIcon.setOnClickListener(clickListener);
            favIcon.setOnClickListener(clickListener);
            downloadButton.setOnClickListener(clickListener);
            permissionsView.setOnClickListener(clickListener);
            permissionsContainer.setOnClickListener(clickListener);
            descText.setOnClickListener(clickListener);
            descExpandIcon.setOnClickListener(clickListener);
            featureExpandIcon.setOnClickListener(clickListener);
            permissionsExpandIcon.setOnClickListener(clickListener);
            featureText.setOnClickListener(clickListener);
            shareIcon.setOnClickListener(clickListener);
            actionLayout.setOnClickListener(clickListener);

            // These registrations are undone in onDestroy().
            GlobalEventCenter.getInstance().register(updateListener);
            ElrariaMarketApp.getInstance().getPackagesManager().addObserver(appStateListener);
            ElrariaMarketApp.getInstance().getPackagesManager().addStateListener(packageListener);

            // Clearing it here makes each later onResume refresh state and button.
            firstLoad = false;
        }

        if (relatedApps.size() > 0 && relatedApps.size() > 0) {
            uiHandler.sendEmptyMessageDelayed(1, 100L);
        }
    }

    /**
     * Shares the app as a web page through the WeChat SDK: title from the app name, description
     * from shortDesc or else the full description, and a 100 x 100 thumbnail from the displayed
     * icon or a bundled image.
     */
    @Override
    public final void shareToWeChat(boolean toTimeline) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = ServerConfig.getInstance().getUrls().getAppShareUrl(this.appDetail.apkID);

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = this.appDetail.apkName;

        if (!TextUtils.isEmpty(this.appDetail.shortDesc)) {
            msg.description = this.appDetail.shortDesc;
        } else {
            msg.description = this.appDetail.description;
        }

        Drawable drawable = this.iconView.getDrawable();
        Bitmap thumbnail;
        if (drawable == null) {
            thumbnail = BitmapFactory.decodeResource(this.getResources(), 2130837751);
        } else {
            thumbnail = BitmapUtils.drawableToBitmap(drawable);
        }
        // The source bitmap is recycled once the scaled copy exists; only the scaled copy is
        // encoded into thumbData.
        Bitmap scaledThumbnail = Bitmap.createScaledBitmap(thumbnail, 100, 100, true);
        thumbnail.recycle();
        msg.thumbData = BitmapUtils.toThumbData(scaledThumbnail);

        WeChatShareRequest request = new WeChatShareRequest();
        // The timestamp makes each transaction id distinct between shares.
        request.transaction = "webpage" + System.currentTimeMillis();
        // Scene 1 is set only for the timeline; otherwise the request keeps its default scene.
        if (toTimeline) {
            int scene = toTimeline ? 1 : 0;
            request.scene = scene;
        }
        request.message = msg;
        WeChatManager.getInstance().getApi().sendRequest(request);
    }

    @Override
    public final void openPocketPage() {
        // Request code 100 routes the result to the conversation-share branch of onActivityResult.
        PocketSubActivity.startForResult(100, getActivity(), 2);
    }

    /**
     * Sizes the screenshot strip from the short and long screen sides, the orientation and whether
     * screenshots are rotated, then sizes the grid to hold every screenshot in a single row and
     * attaches the adapter, item-click and touch listeners.
     */
    public final void initScreenshots() {
        screenshotGrid = (GridView) rootView.findViewById(2131624098);
        screenshotContainer = (LinearLayout) rootView.findViewById(2131624097);
        screenshotScroll = (HorizontalScrollView) rootView.findViewById(2131624094);
        // The count drives the column count and grid width, and scrollScreenshots divides by it.
        screenshotCount = appDetail.screenShots.size();

        int width = DensityUtil.getScreenWidth();
        int height = DensityUtil.getScreenHeight();
        int shortSide;
        // shortSide is the smaller of the two screen dimensions, so the portrait formulas give the
        // same size whichever way the device reports them.
        if (height > width) {
            shortSide = width;
        } else {
            shortSide = height;
        }
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        currentPage = 0;
        // Unrotated screenshots are taller than wide: height = width / 0.65. Portrait example with
        // shortSide 1080 and density 3.0 (10dp = 30 px): width (1080 - 180) / 2 = 450, height 692,
        // spacing 0.
        if (appDetail.screenshotRotate == 0) {
            if (getResources().getConfiguration().orientation == 2) {
                // Landscape puts five per screen: long side 1920 with 30 px margins gives (1920 -
                // 180) / 5 = 348 wide and 535 high.
                screenshotWidth = ((height <= width ? width : height) - dpToPx(activity, 10.0F) * 6) / 5;
                screenshotHeight = (int) (screenshotWidth / 0.65F);
                spacing = dpToPx(activity, 0.0F);
            } else {
                screenshotWidth = (shortSide - dpToPx(activity, 10.0F) * 6) / 2;
                // At 160 dpi or below, five margins are taken off instead of six, making each
                // screenshot a little wider.
                if (densityDpi <= 160) {
                    screenshotWidth = (shortSide - dpToPx(activity, 10.0F) * 5) / 2;
                }
                screenshotHeight = (int) (screenshotWidth / 0.65F);
                spacing = dpToPx(activity, 0.0F);
            }
        } else if (getResources().getConfiguration().orientation == 2) {
            screenshotWidth = ((height <= width ? width : height) - dpToPx(activity, 10.0F) * 3) / 2;
            screenshotHeight = (int) (screenshotWidth * 0.65F);
            spacing = dpToPx(activity, 0.0F);
        } else {
            // Portrait rotated screenshots take 95% of the short side and center it with equal
            // spacing: shortSide 1080 gives width 1026, height 666 and spacing 27.
            screenshotWidth = (int) (0.95F * shortSide);
            screenshotHeight = (int) (screenshotWidth * 0.65F);
            spacing = (shortSide - screenshotWidth) / 2;
        }
        screenshotGrid.setHorizontalSpacing(spacing);
        // Grid width is (spacing + width) for each screenshot, with height filling the parent
        // (-1).
        screenshotGrid.setLayoutParams(new LinearLayout.LayoutParams(spacing * screenshotCount + screenshotWidth * screenshotCount, -1));
        // The container wraps its content when NetworkUtil reports a type other than 1 and the
        // noIcon preference is set; otherwise it is the screenshot height plus 40 px for the 20 px
        // top and bottom padding.
        FrameLayout.LayoutParams layoutParams = NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) != 1 && ((Boolean) PrefKeys.noIcon.get()).booleanValue()
                ? new FrameLayout.LayoutParams(-1, -2) : new FrameLayout.LayoutParams(-1, screenshotHeight + 40);
        screenshotContainer.setLayoutParams(layoutParams);
        screenshotContainer.setPadding(spacing, 20, spacing, 20);
        screenshotGrid.setNumColumns(screenshotCount);
        screenshotAdapter = new ScreenshotAdapter(this, appDetail);
        screenshotGrid.setAdapter(screenshotAdapter);
        screenshotGrid.setOnItemClickListener(new ScreenshotItemClickListener(this));
        screenshotScroll.setOnTouchListener(new ScreenshotTouchListener(this));
    }

    @Override
    public final void onDownload() {
        // Hands the name, id and download URL to MarketUtils.shareApp.
        MarketUtils.shareApp(this.activity, this.appDetail.apkName, this.appDetail.apkID, this.appDetail.downloadUrl);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ElrariaMarketApp.getInstance().dispatchObserver(this.installObserver);
    }

    /**
     * The first resume while firstLoad is still true only clears the flag; later resumes re-derive
     * the state and redraw the button with progress, since the download may have moved on while
     * the page was hidden.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.v("ElrariaMarket", "fragment_onResume()---start" + FormatUtils.formatDateShort(System.currentTimeMillis(), true));
        if (this.appDetail != null) {
            if (!this.firstLoad) {
                refreshAppState();
                refreshDownloadButton(true);
            } else {
                this.firstLoad = false;
            }
            Log.v("ElrariaMarket", "fragment_onResume()---end" + FormatUtils.formatDateShort(System.currentTimeMillis(), true));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Undoes the three registrations made in onLoaded and detaches progressListener from this
     * app's current download, if one exists.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlobalEventCenter.getInstance().unregister(this.updateListener);
        ElrariaMarketApp.getInstance().getPackagesManager().removeObserver(this.appStateListener);
        ElrariaMarketApp.getInstance().getPackagesManager().removeStateListener(this.packageListener);
        if (this.appDetail != null) {
            Download downloadTask = this.downloadService.getDownload(this.appDetail.apkID);
            if (downloadTask != null) {
                downloadTask.removeListener(this.progressListener);
            }
        }
        // Runs even when appDetail is null, removing the listener from the service's requests.
        this.downloadService.removeRequest(this.progressListener);
    }
}
