/*
 * Shows the installed apps in a two-page pager (manual apps and system apps) with a sort/filter
 * slide menu. onCreate puts up a LoadingView and calls loadData, which either uses
 * InstalledAppCache or starts a MessageStore task. showContent then replaces the loading view with
 * the filter bar and the pager. Pages are created lazily and keyed by sortMode % 3. Uninstall
 * events from EventBus record the removed app, which can reveal a notice that opens a multi-choice
 * comment dialog. onDestroy unregisters from the bus and releases pages, adapter and the static
 * icon.
 */
package com.solrovia.android.moboplay.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.SlideMenuFragmentActivity;
import com.solrovia.android.moboplay.bean.SoftItem;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.common.PackageUtil;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.elraria.nmarket.R;

import java.util.LinkedHashMap;
import java.util.Map;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.cache.InstalledAppCache;

public class SoftInstalledActivity extends SlideMenuFragmentActivity implements
		View.OnClickListener, EventListener {
	private LoadingView installedView;
	private LinearLayout installedLayout;

	private CustomPagerAdapter pagerAdapter;
	private CustomViewPager viewPager;

	private View noticeView;
	private TextView noticeText;
	private Button closeNoticeButton;
	Context context;
	RelativeLayout filterLayout;
	private FilterMenu filterMenu;

	private final String tag = "SoftInstalledActivity";

	/**
	 * The page helpers read this only as sortMode % 3, so 3 selects key 0 and 4 selects key 1.
	 */
	int sortMode = 3;

	Handler handler = new UpdateHandler(this);
	/**
	 * This is static, so it outlives the activity instance. onDestroy nulls it to drop the
	 * reference.
	 */
	public static Drawable itemIcon;
	/**
	 * This is set from an uninstall event. It gates the notice and names the app in the comment
	 * dialog.
	 */
	SoftItem uninstalledItem;
	private ExtraPage extraPage;
	ManualAppsPage manualAppsPage;
	/**
	 * Taken from the launching intent in loadData. It decides whether back only finishes this
	 * screen.
	 */
	private boolean fromCleanCard;

	private CustomPagerAdapter createPagerAdapter(int[] titles) {
		return new ListPagerAdapter(this, titles);
	}

	private void initFilterMenu() {
		filterMenu = new FilterMenu(context);
		filterMenu.init();
		filterMenu.setListener(new FilterMenuListener(this));
	}

	/**
	 * 是否已加载数据，
	 */
	private void loadData() {
		installedView.showLoading();
		fromCleanCard = getIntent().getBooleanExtra("isFromCleanCard", false);
		// Either branch ends up in showContent. The async branch reaches it through MessageStore.
		if (InstalledAppCache.isLoaded()) {
			InstalledAppCache.load(context);
			showContent();
		} else {
			new MessageStore(this).execute(0);
		}
	}

	/**
	 * This expects installedView to have been added to installedLayout in onCreate. Removing it
	 * hides the loading state before the filter bar and pager are built.
	 */
	final void showContent() {
		installedLayout.removeView(installedView.getView());
		initFilterLayout();
		initPager();
	}

	/**
	 * The page is built on first request only. The current sortMode is pushed to it on every call.
	 */
	final View getManualAppsView() {
		if (manualAppsPage == null) {
			manualAppsPage = new ManualAppsPage(this);
		}
		manualAppsPage.setSortMode(sortMode);
		return manualAppsPage.getView();
	}

	final View getExtraPageView() {
		if (extraPage == null) {
			extraPage = new ExtraPage(this);
		}
		return extraPage.getView();
	}

	private void bindBackButton() {
		Button back = (Button) findViewById(R.id.common_back);
		if (back != null) {
			back.setOnClickListener(this);
		}
	}

	private void initFilterLayout() {
		filterLayout = (RelativeLayout) findViewById(R.id.layout_filter);
		filterLayout.setVisibility(View.VISIBLE);
		TitleBar.setRightButton(this, R.string.resource_manage_sort, this);
	}

	/**
	 * Reset to 0 each time the comment dialog opens, so a new dialog does not carry over an
	 * earlier choice.
	 */
	int selectedIndex = 0;

	private void showUninstallCommentDialog() {
		selectedIndex = 0;
		String[] commentStrings = context.getResources().getStringArray(
				R.array.uninstall_comment_select);
		// Each entry is a distinct single-bit value. The same array goes to the choice listener
		// and to the confirm listener.
		final int[] commentCodes = new int[] { 1, 2, 4, 8, 16, 32, 64, 128, 1073741824 };
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.uninstalled_comment_title);
		View v = View.inflate(context, R.layout.dialog_unistall_comment, null);
		TextView nameField = (TextView) v.findViewById(R.id.uninstall_comment_name);
		if (uninstalledItem != null) {
			nameField.setText(uninstalledItem.getName());
			if (itemIcon != null) {
				// setCompoundDrawables draws using the drawable's existing bounds, so they are set
				// here from its minimum size.
				itemIcon.setBounds(0, 0, itemIcon.getMinimumWidth(), itemIcon.getMinimumHeight());
				nameField.setCompoundDrawables(itemIcon, null, null, null);
			}
		}
		builder.setView(v);
		builder.setMultiChoiceItems(commentStrings, null, new UninstallChoiceListener(this, commentCodes));
		builder.setPositiveButton(R.string.common_confirm,
				new ConfirmListener(this));
		builder.setNegativeButton(R.string.common_cancel,
				new CancelListener(this));
		SystemAlertDialog dialog = builder.create();
		dialog.show();
		// This is done after show(). It replaces the positive button's click handler with one that
		// holds the dialog and the builder.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new UninstallConfirmListener(this, dialog, commentCodes, builder));
		// Clearing these flags lets the dialog window take focus and input-method input. The soft
		// keyboard is then requested visible when the dialog opens.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * refreshManualPage, clearCurrentPage and getCurrentItems all dereference manualAppsPage. Call
	 * them only after getManualAppsView has created it.
	 */
	final void refreshManualPage() {
		manualAppsPage.refresh(sortMode % 3);
	}

	final void clearCurrentPage() {
		manualAppsPage.clear(sortMode % 3);
	}

	private LinkedHashMap getCurrentItems() {
		return manualAppsPage.getItems(sortMode % 3);
	}

	/**
	 * This removes one package from the current page's map and redraws the page. When the map
	 * becomes empty, the uninstall-comment notice may be shown.
	 */
	void removeItem(String packageName) {
		LinkedHashMap items = getCurrentItems();
		if (items != null) {
			AppEntry removed = (AppEntry) items.remove(packageName);
			refreshManualPage();
			if (items.size() == 0) {
				showNoticeIfNeeded();
			}
		}
	}

	/**
	 * For each package in the current page, the install state is queried with a per-package
	 * listener. The skip test is a substring match, so an exceptPkg of "com.a" also skips
	 * "com.a.b".
	 */
	void uninstallItems(String exceptPkg) {
		LinkedHashMap items = getCurrentItems();
		if (items != null) {
			new PackageUtil(this);
			for (Object entry : items.entrySet()) {
				String packageName = (String) ((Map.Entry) entry).getKey();
				if (exceptPkg != null && packageName.contains(exceptPkg)) {
					continue;
				}
				AppEntry app = (AppEntry) ((Map.Entry) entry).getValue();
				PackageUtil.queryInstallState(packageName, new UninstallAllListener(this, packageName, app));
			}
		}
	}

	/**
	 * Page 0 is the manual-apps list and page 1 the system-apps list. The fixed flow opens on
	 * index 0.
	 */
	void initPager() {
		final int[] PAGE_TITLES = new int[] {
				R.string.soft_installed_page_manul_apps, R.string.soft_installed_page_system_apps };

		pagerAdapter = createPagerAdapter(PAGE_TITLES);
		viewPager = CustomPagerAdapter.initFixedViewFlow(this, PAGE_TITLES,
				pagerAdapter, 0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		noticeText = (TextView) findViewById(R.id.comment_uninstall_soft_notice);
		noticeText.setOnClickListener(this);
		closeNoticeButton = (Button) findViewById(R.id.close_comment_uninstall_soft_notice);
		closeNoticeButton.setOnClickListener(this);
	}

	/**
	 * When opened from the clean card, only this screen closes. Otherwise PandaSpace.finishToMain
	 * is called.
	 */
	void handleBack() {
		if (fromCleanCard) {
			this.finish();
		} else {
			PandaSpace.finishToMain(this);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 显示卸载点评的提示框
	 */
	public void showNoticeIfNeeded() {
		// Three conditions must hold: the notice view exists, an uninstall has been recorded, and
		// the network is available. It never hides the notice.
		if (noticeView != null && uninstalledItem != null
				&& NetUtil.isNetworkAvailable(context)) {
			noticeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			handleBack();
			break;
		// The title-bar sort button and the filter bar share one toggle. An open slide menu
		// closes, a closed one opens with the filter menu's view if that view exists.
		case R.id.right_btn:
		case R.id.layout_filter:
			if (isMenuOpen()) {
				closeMenu();
			} else {
				if (filterMenu.getView() != null) {
					showMenu(R.layout.soft_installed_view_menu, filterMenu.getView());
				}
			}
			break;
		case R.id.comment_uninstall_soft_notice:
			// Opening the dialog also hides the notice, so it is not offered twice.
			EventLogger.logEvent(this, 2010501);
			showUninstallCommentDialog();
			if (noticeView != null && noticeView.getVisibility() == View.VISIBLE) {
				noticeView.setVisibility(View.GONE);
			}
			break;
		case R.id.close_comment_uninstall_soft_notice:
			EventLogger.logEvent(this, 2010502);
			if (noticeView != null && noticeView.getVisibility() == View.VISIBLE) {
				noticeView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_installed);
		// context must be set before initFilterMenu, which builds FilterMenu from it.
		context = this;
		TitleBar.setTitle(this, R.string.sns_app_uninstall);
		bindBackButton();
		initFilterMenu();

		installedLayout = (LinearLayout) findViewById(R.id.installedlayout);
		noticeView = findViewById(R.id.comment_uninstall_soft_notice_view);
		installedView = new LoadingView(this);
		// The loading view is added before loadData so that showContent has something to remove.
		installedLayout.addView(installedView.getView());
		loadData();
		EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
		// This clears the per-view state that onPause saved under the same layout id.
		CustomPagerAdapter.cleanPerView(R.layout.soft_installed);
		if (pagerAdapter != null) {
			pagerAdapter.release();
			pagerAdapter = null;
		}
		if (viewPager != null) {
			viewPager.removeAllViewsInLayout();
			viewPager = null;
		}
		if (manualAppsPage != null) {
			manualAppsPage.release();
			manualAppsPage = null;
		}
		if (extraPage != null) {
			extraPage.release();
			extraPage = null;
		}
		itemIcon = null;
		uninstalledItem = null;
	}

	@Override
	public void onEvent(EventType eventType, Intent data) {
		if (eventType == EventType.EVENT_TYPE_UNINSTALL) {
			String pkg = data.getStringExtra("packageName");
			String name = data.getStringExtra("appName");
			// Events with a null or empty package name are ignored, so uninstalledItem keeps its
			// previous value.
			if (pkg != null && !"".equals(pkg)) {
				uninstalledItem = new SoftItem();
				uninstalledItem.setName(name);
				uninstalledItem.setPackageName(pkg);
				showNoticeIfNeeded();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open slide menu. Otherwise it follows handleBack. Either way the
		// key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMenuOpen()) {
				closeMenu();
			} else {
				handleBack();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This stores the currently shown page under this layout id. The pager is null until
		// showContent has run.
		if (viewPager != null) {
			CustomPagerAdapter.setPerView(R.layout.soft_installed,
					viewPager.getCurrentView());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
