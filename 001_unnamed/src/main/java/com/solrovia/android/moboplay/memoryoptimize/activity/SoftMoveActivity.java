/*
 * Shows installed apps split by location, with phone apps and SD-card apps on two pager pages
 * whose titles give each storage's used size. reset tears down the old pager, rebuilds through
 * setupPager and falls back to a notice layout when there is no SD card or apps cannot be moved.
 * createPhoneView and createSdcardView build each page's list, or a placeholder when that side has
 * no apps. Install events and the external-apps-available broadcast both lead back to a rebuild,
 * and onDestroy unregisters both and logs the dwell time.
 */
package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.memoryoptimize.adapter.SoftMoveAdapter;
import com.solrovia.android.moboplay.util.storage.AppMoveUtil;
import com.solrovia.android.moboplay.util.storage.StorageUtil;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.elraria.nmarket.R;

public class SoftMoveActivity extends NdAnalyticsActivity implements
		EventListener {

	Context context;
	private CustomPagerAdapter pagerAdapter;
	private CustomViewPager viewPager;
	private LoadingView loadingView;
	private LinearLayout layout;
	/**
	 * The boolean passed to SoftMoveAdapter is false for the phone list and true for the SD-card
	 * list.
	 */
	private com.solrovia.android.moboplay.memoryoptimize.adapter.SoftMoveAdapter phoneAdapter, sdcardAdapter;
	private ListView phoneList, sdcardList;
	boolean fromOptimize;	
	/**
	 * Passed as the start page each time the pager is rebuilt.
	 */
	int currentPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start time of the visit, read back in onDestroy to choose the dwell-time event.
		PreferenceUtil.putLong(SoftMoveActivity.this, "STAY_SOFT_MOVE_PAGE",
				System.currentTimeMillis());
		setContentView(R.layout.activity_softmove);

		fromOptimize = getIntent().getBooleanExtra("fromOptimize", false);

		context = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		// Both sources are registered here and unregistered in onDestroy, so a rebuild can only be
		// triggered while the page exists.
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
		registerReceiver(mediaReceiver, filter);

		layout = (LinearLayout) findViewById(R.id.softmovelayout);
		TitleBar.init(this, R.string.more_softmove,
				new BackListener(this));

		loadingView = new LoadingView(this);
		layout.addView(loadingView.getView());

		reset();
	}

	private CustomPagerAdapter createPagerAdapter(int[] sortOptions) {
		CustomPagerAdapter adapter = new PagerAdapterBuilder(
				this, sortOptions);
		return adapter;
	}

	/**
	 * Rebuild order matters: the old pager and adapter are dropped before layout is cleared and
	 * setupPager adds the new content.
	 */
	final void reset() {
		if (viewPager != null) {
			viewPager.removeAllViewsInLayout();
			viewPager = null;
		}

		if (pagerAdapter != null) {
			pagerAdapter.release();
			pagerAdapter = null;
		}

		layout.removeAllViews();
		loadingView.showLoading();
		setupPager();
		layout.removeView(loadingView.getView());
	}

	/**
	 * 设置适配器
	 */
	private void setupPager() {
		// Three outcomes: no SD card gives the no-card notice, an SD card without app moving gives
		// the no-need notice, and otherwise the two-page pager is shown.
		if (StorageUtil.isSdcardAvailable()) {
			if (StorageUtil.canMoveApps()) {
				layout.addView(View.inflate(context, R.layout.viewpager_fixed,
						null));

				long phoneSize;
				long sdcardSize;

				phoneSize = StorageUtil.getPhoneStorage().getUsedSize();
				sdcardSize = StorageUtil.getSdcardStorage().getUsedSize();

				// Page titles, in order phone then SD card, each with its used size formatted as
				// readable text.
				final String[] titles = {
						context.getString(
								R.string.activity_memoryoptimize_softmove_phonesuse,
								Formatter.formatFileSize(context, phoneSize)),
						context.getString(
								R.string.activity_memoryoptimize_softmove_sdcardsuse,
								Formatter.formatFileSize(context, sdcardSize)) };

				// The two string ids are handed to the pager adapter as sort options, by name and
				// by time.
				pagerAdapter = createPagerAdapter(new int[] {
						R.string.soft_installed_sort_name,
						R.string.soft_installed_sort_time });

				viewPager = CustomPagerAdapter.initFixedViewFlow(this, getWindow().getDecorView(),
						titles, pagerAdapter, currentPage);
				viewPager.setOnPageChangeListener(new PageChangeListener(this));
			} else {
				layout.addView(View.inflate(context, R.layout.softmove_noneedmove,
						null));
			}
		} else {
			layout.addView(View.inflate(context, R.layout.softmove_nosdcard, null));
		}
	}

	final View createPhoneView() {
		View ret;

		// Shows the placeholder when no apps are on the phone, so the list and adapter are created
		// only when there is something to list.
		if (AppMoveUtil.getAppsOnPhone(context).size() > 0) {
			ret = View.inflate(context, R.layout.soft_move_child_layout, null);
			phoneList = (ListView) ret.findViewById(R.id.applistView);
			phoneAdapter = new SoftMoveAdapter(context,
					false);
			phoneList.setAdapter(phoneAdapter);
		} else {
			ret = View.inflate(context, R.layout.softmove_nothingtosdcard, null);
		}
		return ret;
	}

	final View createSdcardView() {
		View ret;

		// Same pattern for the SD-card side, with the placeholder when no apps are on the card.
		if (AppMoveUtil.getAppsOnSdcard(context).size() > 0) {
			ret = View.inflate(context, R.layout.soft_move_child_layout, null);
			sdcardList = (ListView) ret.findViewById(R.id.applistView);
			sdcardAdapter = new SoftMoveAdapter(context,
					true);
			sdcardList.setAdapter(sdcardAdapter);
		} else {
			ret = View.inflate(context, R.layout.softmove_nothingtophone, null);
		}
		return ret;
	}

	private BroadcastReceiver mediaReceiver = new MediaReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		long startTime = PreferenceUtil.getLong(SoftMoveActivity.this,
				"STAY_SOFT_MOVE_PAGE", System.currentTimeMillis());
		// The same three dwell buckets as the cleaner page, up to 3 s, up to 10 s and longer, each
		// with its own event code.
		if(System.currentTimeMillis()-startTime<=3*1000){
			EventLogger
			.logEvent(SoftMoveActivity.this, 2008252);
		}else if(System.currentTimeMillis()-startTime<=10*1000){
			EventLogger
			.logEvent(SoftMoveActivity.this, 2008253);
		}else{
			EventLogger
			.logEvent(SoftMoveActivity.this, 2008254);
		}
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
		unregisterReceiver(mediaReceiver);

		if (phoneList != null) {
			phoneList.removeAllViewsInLayout();
			phoneList = null;
		}

		if (sdcardList != null) {
			sdcardList.removeAllViewsInLayout();
			sdcardList = null;
		}

		if (phoneAdapter != null) {
			phoneAdapter.release();
			phoneAdapter = null;
		}

		if (sdcardAdapter != null) {
			sdcardAdapter.release();
			sdcardAdapter = null;
		}

		if (pagerAdapter != null) {
			pagerAdapter = null;
		}

		if (viewPager != null) {
			viewPager.removeAllViewsInLayout();
			viewPager = null;
		}

		// A null context marks the activity as destroyed, and onEvent tests for it.
		context = null;
	}

	@Override
	public void onEvent(EventType type, Intent intent) {
		// Skips the rebuild when an install event arrives after onDestroy, since context is null
		// by then.
		if (context != null)
			reset();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on this page opens MainActivity only when the app is not flagged active and the
		// page was not opened from the optimizer; the key is still passed to default handling
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && !AppConstants.appActive && !fromOptimize) {
			Intent toHome = new Intent(context, MainActivity.class);
			context.startActivity(toHome);
		}
		return super.onKeyDown(keyCode, event);
	}

}
