package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadPatchType;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.entity.AppDetail;

import java.util.LinkedList;

/**
 * Base for app detail screens. appDetail.state holds a DownloadState ordinal, or -1 or
 * -2, and the bottom bar buttons are redrawn from it.
 */
public abstract class BaseAppDetailFragment extends BaseFragment {
    private DownloadTaskListener downloadListener = new DownloadTaskListener(this);
    private View.OnClickListener clickListener = new AppDetailClickListener(this);
	int activityId;

    DownloadManager apkManager;
    private ContentCallback updateListener = new DownloadRefreshListener(this);
    private FileChangeCallback packageListener = new PackageEventReceiver(this);
    AppDetailViewHolder viewHolder;
    View rootView;
    protected AppInfoRecord appInfo;
    private int screenWidth;
    private int iconHeight;
    private int iconWidth;

    protected AppDetail appDetail;
    DownloadHost downloadQueue;
    String signature;
    /**
     * -2 marks an app whose state is UNKNOWN but whose package is installed (see refreshAppState).
     * startDownloadOrInstall treats it like UNKNOWN.
     */
    protected final int unsetState = -2;

    DownloadListener installListener = new InstallListener(this);

    /**
     * Builds progress from apkManager for an apk that has no live Download, such as a paused one.
     * It uses the full-download patch type and passes apkSize for both size fields.
     */
    private DownloadProgress onShareMore() {
    	return new DownloadProgress(this.apkManager.getCurrentBytes(this.appDetail.apkID), this.appDetail.apkSize, this.apkManager.getProgressPercent(this.appDetail.apkID), this.appDetail.apkSize, DownloadPatchType.FULLDOWNLOAD.ordinal());
    }

    void showProgress(DownloadProgress download) {
    	// progress is divided by 100, so 45 gives 0.45f. Integer.valueOf throws
    	// NumberFormatException unless formatPercent leaves only digits once "%" is removed.
    	this.viewHolder.progressBar.setSecondaryProgress(Integer.valueOf(FormatUtils.formatPercent(((float)download.progress) / 100f).replace("%", "")).intValue());
    	this.viewHolder.stateButton.setText(FormatUtils.formatPercent(((float)download.progress) / 100f));
    }

    protected abstract void onShareClicked();

    protected final void toggleDownload() {
    	// Downloading or queued: the left button pauses by taking the download off the queue.
    	// Paused: it resumes with a CONTINUE item. Success: it acts as share.
    	if(DownloadState.DOWNLOADING.ordinal() == this.appDetail.state || DownloadState.QUEUED.ordinal() == this.appDetail.state) {
    		FlurryEvents.logEvent("Application_Pause_Download_Event", FlurryEvents.appParams(this.appDetail, null, null));
    		Download download = this.downloadQueue.getDownload(this.appDetail.apkID);
    		this.downloadQueue.pauseDownload(download);
    		this.appDetail.state = DownloadState.PAUSED.ordinal();
    		this.updateButtons(false);
    		return;
    	}

    	if(DownloadState.PAUSED.ordinal() == this.appDetail.state) {
    		FlurryEvents.logEvent("Application_Continue_Download_Event", FlurryEvents.appParams(this.appDetail, null, null));
    		ApkWrapper item = this.appDetail.extractApkWrapper();
    		Download download = new DownloadItem(DownloadType.CONTINUE, "detail", 0, item);
    		// Drop a listener left from an earlier fragment before attaching this one.
    		LinkedList tasks = download.getListeners();
    		// The scan runs from the end and stops at the first match, so at most one
    		// DownloadTaskListener is removed per call.
    		int i = tasks.size() - 1;
    		while(i >= 0) {
    			DownloadEventListener dec = (DownloadEventListener)tasks.get(i);
    			if(dec instanceof DownloadTaskListener) {
    				tasks.remove(dec);
    				break;
    			}

    		    --i;
    		}

    		this.downloadQueue.addDownload(download);
    		download.addListener(this.downloadListener);
    		this.downloadQueue.addRequest(this.downloadListener);
    		// The state is set before any download callback arrives, so updateButtons draws the
    		// downloading layout at once.
    		this.appDetail.state = DownloadState.DOWNLOADING.ordinal();
    		this.updateButtons(false);
    		return;
    	}

    	// Subclass layouts may lack the share button; without it, a tap in SUCCESS does nothing.
    	if((DownloadState.SUCCESS.ordinal() == this.appDetail.state) && (this.viewHolder.shareButton != null)) {
    		this.onShareClicked();
    	}
    }

    protected final void startDownloadOrInstall() {
    	// A new download starts for UPDATE, UNKNOWN, -1 and -2. SUCCESS installs the stored
    	// archive, and any other state is ignored.
    	if(DownloadState.UPDATE.ordinal() == appDetail.state || DownloadState.UNKNOWN.ordinal() == appDetail.state || -1 == appDetail.state || -2 == appDetail.state) {
    		FlurryEvents.logEvent("Application_Download_Event", FlurryEvents.appParams(appDetail, null, null));
    		ApkWrapper item = appDetail.extractApkWrapper();
    		Download download = new DownloadItem(DownloadType.DOWNLOAD, "detail", 0, item);
    		LinkedList tasks = download.getListeners();
    		int i = tasks.size() - 1;
    		while(i >= 0) {
    			DownloadEventListener dec = (DownloadEventListener)tasks.get(i);
    			if(dec instanceof DownloadTaskListener) {
    				tasks.remove(dec);
    				break;
    			}

    			--i;
    		}

    		download.addListener(this.downloadListener);
    		this.downloadQueue.addRequest(this.downloadListener);
    		this.downloadQueue.addDownload(download);
    		this.appDetail.state = DownloadState.DOWNLOADING.ordinal();
    		this.updateButtons(false);
    		return;
    	}

    	if(DownloadState.SUCCESS.ordinal() == this.appDetail.state) {
    		FlurryEvents.logEvent("Application_Downloaded_Install_Event", FlurryEvents.appParams(this.appDetail, null, null));
    		// An invalid archive triggers a toast, the download is deleted with deleteFinishedDownload, and the
    		// state falls back to UNKNOWN so the button offers a download again.
    		if(PackageUtils.isValidApk(this.appDetail.archiveFilePath)) {
    			ShareHelper.installApkWithCheck(this.getHandler(), getActivity(), this.appDetail.packageName, this.appDetail.archiveFilePath, this.appDetail.apkName, this.appDetail.apkID, this.appDetail.signature, this.appDetail.apkSize);
    			return;
    		}

    		Toast.makeText(getActivity(), R.string.package_not_found_hint, Toast.LENGTH_SHORT).show();
    		this.apkManager.deleteFinishedDownload(this.appDetail.apkID, this.appDetail.archiveFilePath);
    		this.appDetail.state = DownloadState.UNKNOWN.ordinal();
    		this.updateButtons(false);
    	}
    }

    /**
     * Applies the size computed in a_12, writing only when a dimension differs.
     */
    protected final void resizeAppPic() {
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rootView.findViewById(R.id.app_pic_layout).getLayoutParams();
    	if (layoutParams.width != iconWidth || layoutParams.height != iconHeight) {
    		layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
    	}
    }

    protected final void refreshProgress() {
    	this.refreshAppState();
    	// Continues only when the state is DOWNLOADING, PAUSED, SUCCESS, QUEUED or INSTALLING and
    	// downloadCount exceeds fileSize.
    	if(this.appDetail.state != DownloadState.DOWNLOADING.ordinal() && (this.appDetail.state != DownloadState.PAUSED.ordinal()) && this.appDetail.state != DownloadState.SUCCESS.ordinal() && this.appDetail.state != DownloadState.QUEUED.ordinal() && this.appDetail.state != DownloadState.INSTALLING.ordinal() || this.appInfo.downloadCount <= this.appInfo.fileSize) {
    		return;
    	}

    	// 0 is View.VISIBLE.
    	this.viewHolder.bottomBar.setVisibility(View.VISIBLE);
    	if(this.appDetail.state == DownloadState.DOWNLOADING.ordinal() && this.downloadQueue.getDownload(this.appDetail.apkID) != null) {
    		Download download = this.downloadQueue.getDownload(this.appDetail.apkID);
    		LinkedList tasks = download.getListeners();
    		int i = tasks.size() - 1;
    		while(i >= 0) {
    			DownloadEventListener dec = (DownloadEventListener)tasks.get(i);
    			if(dec instanceof DownloadTaskListener) {
    				tasks.remove(dec);
    				break;
    			}

    			--i;
    		}

    		// Reattaches this fragment's listener so progress callbacks reach the current view.
    		download.addListener(this.downloadListener);
    	}
    	else if(this.appDetail.state == DownloadState.PAUSED.ordinal()) {
    		int apkId = this.appDetail.apkID;
    		// With no live download to read from, the paused progress comes from apkManager.
    		this.showProgress(this.onShareMore());
    	}

    	this.updateButtons(false);
    }

    /**
     * Reloads the state from apkManager. An UNKNOWN app whose package is already installed becomes
     * -2.
     */
    protected final void refreshAppState() {
    	PackageUtils.updateAppState(this.appDetail, this.apkManager);
    	if(this.appDetail.state == DownloadState.UNKNOWN.ordinal() && PackageUtils.isPackageInstalled(this.appDetail.packageName)) {
    		this.appDetail.state = -2;
    	}
    }

    /**
     * The logon activity receives activity_id and activity_type 1, and its result returns with
     * request code 100.
     */
    protected final void promptLogon() {
    	Toast.makeText(getActivity(), R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), ElrariaLogonActivity.class);
        intent.putExtra("activity_id", this.activityId);
        intent.putExtra("activity_type", 1);
        this.startActivityForResult(intent, 100);
    }

    protected final int getActivityId() {
        return this.activityId;
    }

    protected final DownloadHost getDownloadQueue() {
    	return this.downloadQueue;
    }

    protected abstract View inflateView(LayoutInflater layoutInflater);

    /**
     * Built once and then reused like the logon screen. initViews runs before viewHolder is built,
     * so it must not use viewHolder.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(this.rootView == null) {
        	this.rootView = this.inflateView(inflater);
        	this.initViews();
        	this.viewHolder = new AppDetailViewHolder(this);
        	this.viewHolder.bottomBar = rootView.findViewById(R.id.bottom_download);
        	this.viewHolder.actionButton = (Button)rootView.findViewById(R.id.btn_immediately);
        	this.viewHolder.shareButton = (ImageView)rootView.findViewById(R.id.btn_shared);
        	this.viewHolder.leftButton = (ImageView)rootView.findViewById(R.id.bottom_left);
        	this.viewHolder.rightButton = (ImageView)rootView.findViewById(R.id.bottom_right);
        	this.viewHolder.stateButton = (Button)rootView.findViewById(R.id.tv_app_state);
        	this.viewHolder.progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        	// The download part of the bar (buttons and progress), hidden once an event has ended.
        	this.viewHolder.progressLayout = rootView.findViewById(R.id.progress_layout);
        	this.viewHolder.leftButton.setOnClickListener(this.clickListener);
        	this.viewHolder.rightButton.setOnClickListener(this.clickListener);
        	this.viewHolder.stateButton.setOnClickListener(this.clickListener);
        	// btn_shared is optional in subclass layouts.
        	if(this.viewHolder.shareButton != null) {
        		this.viewHolder.shareButton.setOnClickListener(new ShareButtonListener(this));
        	}
        }
        else {
            ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
        }

        return this.rootView;
    }

    protected final AppDetailViewHolder getViewHolder() {
    	return this.viewHolder;
    }

    protected final DownloadTaskListener getDownloadListener() {
    	return this.downloadListener;
    }

    protected final void loadSignature(AppInfoRecord appInfoRecord) {
    	this.signature = PackagesManager.getApkMd5(ElrariaMarketApp.getInstance(), appInfoRecord.category);
    	// Pad a 31-character signature to 32 characters with a leading zero.
    	if(this.signature.length() == 31) {
    		StringBuilder builder = new StringBuilder();
    		builder.append("0");
    		builder.append(this.signature);
    		this.signature = builder.toString();
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.downloadQueue = ElrariaMarketApp.getInstance().getAppManagerBase();
        this.apkManager = this.downloadQueue.getNotifier();
        // activity_id is 0 when the intent lacks it.
        this.activityId = getActivity().getIntent().getIntExtra("activity_id", 0);
        this.screenWidth = DensityUtil.getScreenWidth();
        float density = DensityUtil.getDensity();
        // Width is the screen width minus 26dp, and the height keeps a 293:105 ratio. For example,
        // a 720px screen at density 2 gives 668 wide and 668*105/293 = 239 high (integer
        // division).
        this.iconWidth = (int)(((float)this.screenWidth) - 26f * density);
        int calcH = this.iconWidth * 105;
        this.iconHeight = calcH / 293;
    }

    /**
     * Turns the action button into a plain label with no background, larger text and no click
     * listener.
     */
    protected final void setButtonLabel(String label) {
        viewHolder.actionButton.setText(label);
        viewHolder.actionButton.setBackgroundResource(0);
        viewHolder.actionButton.setTextSize(18f);
        viewHolder.actionButton.setTextColor(getResources().getColor(R.color.white));
        viewHolder.actionButton.setOnClickListener(null);
    }

    /**
     * Styles the action button as a clickable button with the given listener.
     */
    protected final void setButtonAction(String label, View.OnClickListener listener) {
        viewHolder.actionButton.setText(label);
        viewHolder.actionButton.setBackgroundResource(R.drawable.btn_detail_download);
        viewHolder.actionButton.setTextSize(14f);
        viewHolder.actionButton.setTextColor(getResources().getColor(R.color.white));
        viewHolder.actionButton.setOnClickListener(listener);
    }

    /**
     * Both listeners registered here are removed in onDestroy().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ElrariaMarketApp.getInstance().getPackagesManager().addObserver(this.updateListener);
        ElrariaMarketApp.getInstance().getPackagesManager().addStateListener(this.packageListener);
    }

    protected abstract void initViews();

    /**
     * When rebindCallback is true, this fragment's DownloadTaskListener is also reattached to the
     * live download and its progress re-read. When false, the buttons are only redrawn from
     * appDetail.state.
     */
    protected final void updateButtons(boolean rebindCallback) {
    	int appState;
    	DownloadProgress progress;
    	Download download;
    	LinkedList tasks;
    	int i;
    	DownloadEventListener dec;
    	this.viewHolder.stateButton.setEnabled(true);
    	// 8 is View.GONE, and -1 as a text color is white.
    	if(DownloadState.DOWNLOADING.ordinal() != this.appDetail.state && DownloadState.QUEUED.ordinal() != this.appDetail.state && (DownloadState.PAUSED.ordinal() != this.appDetail.state)) {
    		this.viewHolder.progressBar.setVisibility(View.GONE);
    		if(this.appDetail.state == DownloadState.SUCCESS.ordinal()) {
    			this.viewHolder.stateButton.setText(R.string.btn_install);
    			this.viewHolder.stateButton.setBackgroundResource(R.drawable.btn_detail_download);
    			this.viewHolder.stateButton.setTextColor(Color.WHITE);
    		}
    		else if(this.appDetail.state == DownloadState.UPDATE.ordinal()) {
    			this.viewHolder.stateButton.setText(R.string.update);
    			this.viewHolder.stateButton.setTextColor(Color.WHITE);
    			this.viewHolder.stateButton.setBackgroundResource(R.drawable.btn_detail_update);
    		}
    		else if(this.appDetail.state == DownloadState.VERIFY.ordinal()) {
    			this.viewHolder.stateButton.setText(R.string.verify);
    			this.viewHolder.stateButton.setBackgroundResource(R.drawable.btn_detail_download);
    			this.viewHolder.stateButton.setTextColor(Color.WHITE);
    			// Disabled while verifying, so taps are ignored.
    			this.viewHolder.stateButton.setEnabled(false);
    			if(rebindCallback) {
    				download = this.downloadQueue.getDownload(this.appDetail.apkID);
    				if(download != null) {
    					tasks = download.getListeners();
    					i = tasks.size() - 1;
    					while(i >= 0) {
    						dec = (DownloadEventListener)tasks.get(i);
    						if(dec instanceof DownloadTaskListener) {
    							tasks.remove(dec);
    							break;
    						}

    						--i;
    					}

    					download.addListener(this.downloadListener);
    					this.downloadQueue.addRequest(this.downloadListener);
    				}
    			}
    		}
    		else if(this.appDetail.state == DownloadState.INSTALLING.ordinal()) {
    			this.viewHolder.stateButton.setBackgroundResource(0);
    			this.viewHolder.stateButton.setTextColor(Color.WHITE);
    			this.viewHolder.progressBar.setVisibility(View.VISIBLE);
    			this.viewHolder.progressBar.setSecondaryProgress(100);
    			this.viewHolder.stateButton.setText(R.string.copycat_state_installing);
    			// Watches the installation; InstallListener redraws on each callback.
    			ElrariaMarketApp.getInstance().addObserver(this.installListener);
    		}
    		else {
    			// Any other state hides the whole bottom bar.
    			this.viewHolder.bottomBar.setVisibility(View.GONE);
    		}

    		this.viewHolder.leftButton.setImageResource(R.drawable.detail_share);
    		this.viewHolder.rightButton.setVisibility(View.GONE);
    	}
    	else {
    		this.viewHolder.leftButton.setVisibility(View.VISIBLE);
    		this.viewHolder.rightButton.setVisibility(View.VISIBLE);
    		if(DownloadState.PAUSED.ordinal() == this.appDetail.state) {
    			// In PAUSED, progress is redrawn only when rebindCallback is true; otherwise the
    			// bar keeps its last value.
    			if(rebindCallback) {
    				download = this.downloadQueue.getDownload(this.appDetail.apkID);
    				if(download != null) {
    					progress = download.getDownloadProgress();
    					if(progress != null) {
    						this.showProgress(progress);
    					}
    					else {
    						appState = this.appDetail.apkID;
    						this.showProgress(this.onShareMore());
    					}
    				}
    				else {
    					appState = this.appDetail.apkID;
    					this.showProgress(this.onShareMore());
    				}
    			}

    			this.viewHolder.leftButton.setImageResource(R.drawable.detail_start_download);
    		}
    		else {
    			download = this.downloadQueue.getDownload(this.appDetail.apkID);
    			if(download != null) {
    				if(rebindCallback) {
    					tasks = download.getListeners();
    					i = tasks.size() - 1;
    					while(i >= 0) {
    						dec = (DownloadEventListener)tasks.get(i);
    						if(dec instanceof DownloadTaskListener) {
    							tasks.remove(dec);
    							break;
    						}

    						--i;
    					}

    					download.addListener(this.downloadListener);
    					this.downloadQueue.addRequest(this.downloadListener);
    				}

    				progress = download.getDownloadProgress();
    				if(progress != null) {
    					this.showProgress(progress);
    				}
    				else {
    					appState = this.appDetail.apkID;
    					this.showProgress(this.onShareMore());
    				}
    			}
    			else {
    				appState = this.appDetail.apkID;
    				this.showProgress(this.onShareMore());
    			}

    			this.viewHolder.leftButton.setImageResource(R.drawable.detail_pause);
    		}

    		this.viewHolder.stateButton.setBackgroundResource(0);
    		this.viewHolder.stateButton.setTextColor(Color.WHITE);
    		this.viewHolder.progressBar.setVisibility(View.VISIBLE);
    		this.viewHolder.rightButton.setImageResource(R.drawable.detail_cancel_download);
    	}

    	// The tag records which state the button was drawn for.
    	this.viewHolder.stateButton.setTag(Integer.valueOf(this.appDetail.state));
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Stops download callbacks and package events for this fragment.
        this.downloadQueue.removeRequest(this.downloadListener);
    	ElrariaMarketApp.getInstance().getPackagesManager().removeObserver(this.updateListener);
        ElrariaMarketApp.getInstance().getPackagesManager().removeStateListener(this.packageListener);
    }

    protected abstract void onPackageChanged();
}
