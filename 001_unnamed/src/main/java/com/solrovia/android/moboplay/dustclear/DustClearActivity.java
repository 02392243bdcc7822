/*
 * Runs a junk-file scan and clean screen: onCreate wires views, resets state, registers listeners
 * and starts a scan through cacheHelper, whose progress arrives as messages that dispatchMessage
 * turns into list and size updates. The expandable list's groups are addressed by index 0 to 3,
 * and each group's item list uses index 0 for a status icon, 2 for a size text and 3 for an
 * expand-arrow image. The flags scanDone, suspended and cleanDone gate which messages still take
 * effect, while scanState records the phase for logging in onDestroy. After cleaning,
 * showFinishLayout swaps the list for recommendation cards.
 */
package com.solrovia.android.moboplay.dustclear;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.manage.cacheclean.util.CacheCleanConstants;
import com.solrovia.android.moboplay.memoryoptimize.stats.CleanStats;
import com.solrovia.android.moboplay.soft.recommend.data.RecommendLoader;
import com.solrovia.android.moboplay.soft.recommend.view.RecommendItemView;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.newmarket.api.RequestBuilder;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;
import com.solrovia.android.moboplay.common.BackClickListener;

public class DustClearActivity extends NdAnalyticsActivity implements EventListener {

	/**
	 * Static, so the value outlives any one instance; initData sets it back to 1 on every
	 * creation.
	 */
	public static int					scanMode				= 1;

	private LinearLayout				layoutRoot;
	private LinearLayout				bgLayout;
	private Button						clearButton;
	private Button						backButton;
	private TextView					clearNumText;
	private TextView					scanNumText;
	private TextView					scanNumUnitText;
	TextView							addressText;
	ImageView							circleBackground;
	Animation							circleAnim;
	RelativeLayout						circleOverLayout;

	LinearLayout						clearNumLayout;
	RelativeLayout						circleLayout;

	Context								context;
	CacheCleanConstants					cacheHelper;

	DummyTopExpandableListView			dummyList;
	private LinearLayout				dummyListLayout;
	Button								dummyCircleButton;
	private TextView					doneText;
	LinearLayout						handlerBtnLayout;
	private LinearLayout				finishBottomLayout;
	/**
	 * Receives the RefreshRunnable from postToQueue and the GroupScrollAnimation from
	 * scrollToGroup.
	 */
	RunnableQueue						taskQueue				= new RunnableQueue();
	/**
	 * Moves to SCAN_DONE in onScanFinished, SUSPEND in pauseScan, CLEAN in startClean and DONE in
	 * showNoDust and onGroupDone; onDestroy logs an extra event only if it is still SCAN.
	 */
	ScanState							scanState				= ScanState.SCAN;

	/**
	 * Starting ring sizes; startScanAnim copies them into ringSizeA, ringSizeB and ringSizeC each
	 * time before posting scanRunnable.
	 */
	private int							ringStartSize			= 241;
	private int							ringMidSize				= 136;
	private int							ringEndSize				= 30;
	int									ringSizeA				= 0;
	int									ringSizeB				= 0;
	int									ringSizeC				= 0;
	int									ringColorR				= 0x6d;
	int									ringColorG				= 0xc3;
	int									ringColorB				= 0x4f;

	/**
	 * -1 means the circle height has not been measured yet; animDeleteCircle fills it in and
	 * animAddCircle does nothing until then.
	 */
	private int							circleSize				= -1;
	boolean								pendingFlag				= false;
	private float						centerX					= 0;
	private float						centerY					= 0;
	private float						flipDepth				= 0.0f;
	private boolean						fromDesktop;
	int									progressCount			= 0;
	String								currentPath				= "";
	private boolean						scanDone				= false;
	private boolean						suspended				= false;
	private boolean						cleanDone				= false;
	Runnable							scanRunnable			= new ScanRunnable(this);
	private Handler						scanHandler				= null;
	Handler								mainHandler				= new ClearHandler(this);
	/**
	 * Stays -1 until a selected-items sum is taken at scan end, on pause or on an
	 * EVENT_TYPE_DUSTCLEAR event; onCleanFinished formats whatever value it holds.
	 */
	private long						cleanedSize				= -1;
	private LinearLayout				cardLayout;
	private TextView					doneSizeText;
	private DummyTopExpandableListViewAdapter listAdapter;
	
	private RecommendController			recommendController;
	private long						startTime				= 0;
	
	/**
	 * Static and set to false in initData; onPause stops work only while it is true.
	 */
	private static boolean needsCleanup = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dustclear_activity);
		//统计时间
		startTime = System.currentTimeMillis();
		findViews();
		initData();
		registerListeners();
		// Order matters: startScan uses dummyList and cacheHelper, which findViews and initData
		// set up, and listeners are registered before any scan output can arrive.
		startScan();
	}

	// Posts a message to the scan handler; arg2 carries the zero-based group index
	void sendScanMessage(int what, int type, int position) {
		Message message = new Message();
		message.what = what;
		message.arg1 = type;
		// The caller's position is shifted down by one, so position 1 gives arg2 0 (first group),
		// position 0 gives -1, which dispatchMessage treats as the reset case, and position 5
		// gives 4, which it treats as past the last group.
		message.arg2 = position - 1;
		scanHandler.sendMessage(message);
	}

	private void findViews() {
		layoutRoot = (LinearLayout) findViewById(R.id.dustclear_layout);
		clearButton = (Button) findViewById(R.id.dustclear_handler_btn);
		dummyListLayout = (LinearLayout) findViewById(R.id.dummy_list_linearLayout);
		dummyList = (DummyTopExpandableListView) findViewById(R.id.dummy_list);
		dummyCircleButton = (Button) findViewById(R.id.dustclear_dummy_circle);

		clearNumLayout = (LinearLayout) findViewById(R.id.dustclear_clearNum_layout);
		clearNumText = (TextView) findViewById(R.id.dustclear_clearNum_text);


		circleLayout = (RelativeLayout) findViewById(R.id.dustclear_circle);
		circleOverLayout = (RelativeLayout) findViewById(R.id.dustclear_circle_over);
		addressText = (TextView) findViewById(R.id.dustclear_address_text);
		backButton = (Button) findViewById(R.id.dustclears_back);
		scanNumText = (TextView) findViewById(R.id.dustclear_scan_num_text);
		scanNumUnitText = (TextView) findViewById(R.id.dustclear_scan_num_unit_text);
		doneText = (TextView) findViewById(R.id.dustclear_done_text);
		circleBackground = (ImageView) findViewById(R.id.img_dustclear_circle_background);
		bgLayout = (LinearLayout) findViewById(R.id.layout_dustclear_bg);


		finishBottomLayout = (LinearLayout) findViewById(R.id.dustclear_finish_bottom_layout);
		handlerBtnLayout = (LinearLayout) findViewById(R.id.handler_btn_layout);

		cardLayout = (LinearLayout)findViewById(R.id.dustclear_layout_card);
		doneSizeText = (TextView) findViewById(R.id.dustclear_done_size_text);
	}

	private void initData() {
		// Decides in exitOrFinish whether leaving goes through PandaSpace.finishToMain or a plain
		// finish.
		fromDesktop = getIntent().getBooleanExtra("isFromOutSideDesktop", false);
		//统计入口
		if(getIntent() != null && getIntent().getBooleanExtra("isFromToolbar", false)){
			EventLogger.logEvent(this, 2009350);
		}
		// Resets every flag and sentinel, including the static fields that survive from an earlier
		// instance, so each creation starts from a fresh scan.
		circleSize = -1;
		scanDone = false;
		suspended = false;
		cleanDone = false;
		pendingFlag = false;
		centerX = 0;
		centerY = 0;
		flipDepth = 0.0f;
		scanMode = 1;
		progressCount = 0;
		cleanedSize = -1;
		currentPath = "";
		context = this;
		needsCleanup = false;
		// Groups and children come from DustDataLoader; the rest of the class reads each group's
		// item list by fixed positions 0, 2 and 3.
		listAdapter = new DummyTopExpandableListViewAdapter(this, DustDataLoader.loadGroups(context), DustDataLoader.loadChildren(context));
		dummyList.setDummyAdapter(listAdapter);
		dummyList.setGroupIndicator(null);
		dummyList.setDivider(null);
		cacheHelper = new CacheCleanConstants(context);
		// sendScanMessage posts to this handler, so no scan message can be sent before initData
		// has run.
		scanHandler = new ActivityHandler(this);
		circleAnim = AnimationUtils.loadAnimation(this, R.anim.dustclear_circle_background);


		// The false branch touches only views, which is why it can run before recommendController
		// exists.
		showFinishLayout(false);

		recommendController = new RecommendController(this);
		// Without cached recommendations the cards are loaded on a background thread, so the data
		// may be ready by the time showFinishLayout(true) asks for items.
		if (!recommendController.hasData()) {
			AsyncRunner.execute(new Runnable() {
				@Override
				public void run() {
					RecommendLoader.loadCards();
				}
			});
		}
	}

	private void registerListeners() {
		// onEvent handles both event types; onDestroy unregisters them, and onPause drops the
		// first when needsCleanup is set.
		EventBus.register(EventType.EVENT_TYPE_DUSTCLEAR, this);
		EventBus.register(EventType.EVENT_TYPE_DUST_CLEAR_CARD_NODATA, this);
		clearButton.setOnClickListener(new ClearClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		dummyList.setOnGroupExpandListener(new GroupExpandListener(this));
		dummyList.setOnGroupCollapseListener(new GroupCollapseListener(this));
		dummyList.setOnChildClickListener(new ChildClickListener(this));
	}

	/**
	 * Row views are looked up by their "groupPosition:N" tag; rows with no attached view, or that
	 * are not ListRowView, are skipped.
	 */
	private void refreshRows() {
		int groupCount = listAdapter.getGroupCount();
		for(int j = 0; j < groupCount; j++) {
			String tag = StringUtil.format("groupPosition:%d", new Object[]{j});
			View rowView = dummyList.findViewWithTag(tag);
			if (rowView != null && rowView instanceof ListRowView) {
				((ListRowView) rowView).refresh();
			}
		}
	}

	/**
	 * Called once the scan passes the last group; a zero total goes to the empty result, otherwise
	 * the last group (index 3) gets the checked icon and shows the arrow only when it has
	 * children.
	 */
	private void onScanFinished() {
		DustDataLoader.fillScanResult(context, cacheHelper, listAdapter);
		if (cacheHelper.getTotalSize() == 0) {
			showNoDust();
		} else {
			scanState = ScanState.SCAN_DONE;
			updateSizeText(cacheHelper.getTotalSize(), currentPath);
			// Guards against adapters with fewer than four groups before touching index 3.
			if (isGroupInRange(3)) {
				DustGroup group = listAdapter.getGroupItem(3);
				((DustItem) group.getItems().get(0)).setImageRes(R.drawable.dustclear_first_checked);
				if(((List) listAdapter.getChildLists().get(3)).size() != 0) {
					((DustItem) group.getItems().get(3)).setImageRes(R.drawable.dustclear_fistlist_more);
				}
			}
			updateClearButton();
		}
	}

	/**
	 * Handles the reset message from before the first group: every group gets the scanning
	 * animation icon, an empty size text and no arrow image.
	 */
	private void resetGroups() {
		DustDataLoader.fillScanResult(context, cacheHelper, listAdapter);
		updateSizeText(cacheHelper.getTotalSize(), currentPath);
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			DustGroup group = listAdapter.getGroupItem(i);
			((DustItem) group.getItems().get(0)).setImageRes(R.drawable.dustclear_scan_circle_anim);
			((DustItem) group.getItems().get(2)).setText("");
			((DustItem) group.getItems().get(3)).setImageRes(-1);
		}
	}

	/**
	 * Clean-phase counterpart of resetGroups: clears the path text and both icons of every group,
	 * but leaves the size texts.
	 */
	private void resetScanUi() {
		addressText.setText("");
		addressText.setVisibility(View.VISIBLE);
		currentPath = "";
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			DustGroup group = listAdapter.getGroupItem(i);
			((DustItem) group.getItems().get(0)).setImageRes(-1);
			((DustItem) group.getItems().get(3)).setImageRes(-1);
		}
	}

	/**
	 * Re-enables the button that startClean made unclickable and shows cleanedSize, the
	 * selected-items sum taken earlier, as the amount freed.
	 */
	private void onCleanFinished() {
		clearButton.setClickable(true);
		clearButton.setText(R.string.dustclear_clear_ok_button);
		clearButton.setTextColor(getResources().getColor(R.color.dustclear_text_nor));
		// 获取清理节省空间
		addressText.setVisibility(View.INVISIBLE);
		long size = this.cleanedSize;
		doneSizeText.setText(getString(R.string.dustclear_ok_text) + Formatter.formatFileSize(this, size));
		addressText.setText("");

		// Scrolls to the fourth group only when the adapter has at least four groups.
		if (listAdapter.getGroupCount() >= 4) {
			scrollToGroup(3);
		}
		
		postToQueue();
	}

	/**
	 * Same number-and-unit split as updateSizeText, but labels the path with the clearing string
	 * instead of the scanning one.
	 */
	private void updateProgressText() {
		String[] result = cacheHelper.splitSize(cacheHelper.getTotalSize());
		scanNumText.setText(result[0]);
		scanNumUnitText.setText("/" + result[1]);
		if (TextUtils.isEmpty(currentPath)) {
			addressText.setText("");
		} else {
			addressText.setText(StringUtil.format(getString(R.string.dustclear_clearing), currentPath));
		}
	}

	/**
	 * Reached when the scan or pause finds a zero total; it switches to DONE, sends message 1 to
	 * mainHandler and shows the no-dust texts. addressText is made visible and then invisible, so
	 * it ends up hidden.
	 */
	private void showNoDust() {
		scanState = ScanState.DONE;
		mainHandler.sendEmptyMessage(1);
		clearButton.setText(R.string.dustclear_clear_ok_button);
		clearButton.setBackgroundResource(R.drawable.dustclear_button_nor);
		clearButton.setTextColor(getResources().getColor(R.color.dustclear_text_nor));
		doneText.setText(R.string.dustclear_done_nodust_title);
		addressText.setVisibility(View.VISIBLE);
		currentPath = "";

		doneSizeText.setText(R.string.dustclear_done_nodust);
		addressText.setText("");
		addressText.setVisibility(View.INVISIBLE);

		postToQueue();
	}

	/**
	 * Chooses a red background when rubbish is too much or cleaning is overdue, and the normal one
	 * otherwise; below Honeycomb a plain colour replaces the drawable.
	 */
	final void updateBackground() {
		if (CleanStats.isRubbishTooMuch(this)) {
			//垃圾过多 设置红色背景
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				bgLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_screen_bg_bad));
			} else {
				bgLayout.setBackgroundResource(R.drawable.dustclear_bg_nor_red);
			}
		} else {
			if (CleanStats.isCleanOverdue()) {
				// 距离上次清理时间太长,垃圾虽不多但也设置红色背景
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					bgLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_screen_bg_bad));
				} else {
					bgLayout.setBackgroundResource(R.drawable.dustclear_bg_nor_red);
				}
			} else {
				// 垃圾少,时间也短
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					bgLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_screen_bg_nor));
				} else {
					bgLayout.setBackgroundResource(R.drawable.dustclear_bg_nor_new);
				}
			}
		}
	}

	/**
	 * Uses the same two CleanStats checks as updateBackground, but only the background differs
	 * between the branches; text and white colour are the same in all three.
	 */
	private void updateClearButton() {
		if (CleanStats.isRubbishTooMuch(this)) {
			clearButton.setBackgroundResource(R.drawable.dustclear_button_clear_red);
			clearButton.setTextColor(Color.WHITE);
			clearButton.setText(R.string.dustclear_clear_button);
		} else {
			if (CleanStats.isCleanOverdue()) {
				// 距离上次清理时间太长
				clearButton.setBackgroundResource(R.drawable.dustclear_button_clear_red);
				clearButton.setTextColor(Color.WHITE);
				clearButton.setText(R.string.dustclear_clear_button);
			} else {
				// 垃圾少,时间也短
				clearButton.setBackgroundResource(R.drawable.dustclear_button_clear);
				clearButton.setTextColor(Color.WHITE);
				clearButton.setText(R.string.dustclear_clear_button);
			}
		}
	}

	/**
	 * Restarts the ring sizes from their start values so each run of scanRunnable begins from the
	 * same state.
	 */
	final void startScanAnim() {
		circleBackground.startAnimation(circleAnim);
		ringSizeA = ringStartSize;
		ringSizeB = ringMidSize;
		ringSizeC = ringEndSize;
		mainHandler.post(scanRunnable);
	}

	/**
	 * Flips the circle in two 150 ms halves: 0 to 90 degrees, then FlipBackListener runs
	 * flipStartRunnable, which holds the -90 to 0 half whose end listener gets the callback. The
	 * pivot is half of circleLayout's current size, so a layout that has not been measured yet
	 * pivots at its corner.
	 */
	public void flipCircle() {
		final FlipCallback callback = new FlipCallback(this);
		centerX = circleLayout.getWidth() / 2;
		centerY = circleLayout.getHeight() / 2;

		final Rotate3dAnimation secondHalfAnim = new Rotate3dAnimation(-90, 0, centerX, centerY, flipDepth, false);
		secondHalfAnim.setDuration(150);
		secondHalfAnim.setFillAfter(true);
		secondHalfAnim.setInterpolator(new LinearInterpolator());
		secondHalfAnim.setAnimationListener(new FlipEndListener(this, callback));
		final Runnable flipStartRunnable = new FlipStartRunnable(this, secondHalfAnim);

		final Rotate3dAnimation firstHalfAnim = new Rotate3dAnimation(0, 90, centerX, centerY, flipDepth, false);
		firstHalfAnim.setDuration(150);
		firstHalfAnim.setFillAfter(true);
		firstHalfAnim.setInterpolator(new LinearInterpolator());
		firstHalfAnim.setAnimationListener(new FlipBackListener(this, flipStartRunnable));
		circleLayout.startAnimation(firstHalfAnim);
	}

	/**
	 * splitSize yields the value in index 0 and the unit in index 1; they are shown as number plus
	 * "/unit" and joined in clearNumText. An empty path clears the text and makes addressText
	 * visible again.
	 */
	public void updateSizeText(long size, String currPath) {
		String[] result = cacheHelper.splitSize(size);
		scanNumText.setText(result[0]);
		scanNumUnitText.setText("/" + result[1]);
		clearNumText.setText(result[0] + result[1]);
		if (TextUtils.isEmpty(currPath)) {
			addressText.setVisibility(View.VISIBLE);
			addressText.setText("");
		} else {
			addressText.setText(StringUtil.format(getString(R.string.dustclear_scaning), currPath));
		}
	}

	/**
	 * Like updateSizeText, but the label string comes from resId, and an empty path leaves
	 * addressText's visibility unchanged.
	 */
	public void updateSizeTextRes(long size, String currPath, int resId) {
		String[] result = cacheHelper.splitSize(size);
		scanNumText.setText(result[0]);
		scanNumUnitText.setText("/" + result[1]);
		clearNumText.setText(result[0] + result[1]);
		if (TextUtils.isEmpty(currPath)) {
			addressText.setText("");
		} else {
			addressText.setText(StringUtil.format(getString(resId), String.valueOf(currPath)));
		}
	}

	/**
	 * what 0 is scan progress and is ignored once scanDone or suspended is set, what 1 stops the
	 * scan, and what 3 is clean progress, ignored once cleanDone is set. arg1 1 marks a group step
	 * and arg1 2 a size update; arg2 is the group.
	 */
	public void dispatchMessage(Message message) {
		int type = message.arg1;
		int group = message.arg2;
		if (listAdapter == null) {
			return;
		}
		switch (message.what) {
		case 0:
			if (scanDone || suspended) {
				break;
			}
			if (type == 1) {
				// Example: arg2 2 classifies as 0, so groups 1 and 2 get their sizes and
				// refreshGroup(2) marks 2 as current and 1 as checked; arg2 -1 resets and arg2 4
				// ends the scan.
				switch (classifyGroup(group)) {
				case -1:
					updateSizeText(0, "");
					resetGroups();
					break;
				case 0:
					// 扫描状态中
					if (group != 0 && null != listAdapter.getGroupItem(group - 1)) {
						((DustItem) listAdapter.getGroupItem(group - 1).getItems().get(2)).setText(Formatter.formatFileSize(
								this, cacheHelper.getGroupSize(group - 1)));
					}
					if (null != listAdapter.getGroupItem(group)) {
						((DustItem) listAdapter.getGroupItem(group).getItems().get(2)).setText(Formatter.formatFileSize(this,
								cacheHelper.getGroupSize(group)));
					}
					refreshGroup(group);
					break;
				// Setting scanDone first makes any late progress messages no-ops. cleanedSize is
				// fixed here from the selected items, and the list is enabled for selection.
				case 1:
					scanDone = true;
					dummyList.setEnabled(true);
					addressText.setText("");
					addressText.setVisibility(View.INVISIBLE);
					currentPath = "";
					cleanedSize = cacheHelper.sumSize(DustDataLoader.getSelectedItems(cacheHelper));
					((DustItem) listAdapter.getGroupItem(3).getItems().get(2)).setText(Formatter.formatFileSize(this,
							cacheHelper.getGroupSize(3)));
					onScanFinished();
					break;
				}
			} else if (type == 2) {
				// Size updates apply only to the four scan groups, whatever the adapter's group
				// count.
				if (isScanGroup(group)) {
					updateGroupSize(group);
				}
			}
			listAdapter.notifyDataSetChanged();
			break;
		// Logs, stops the circle animation and goes through pauseScan, which also covers the empty
		// result.
		case 1:
			EventLogger.logEvent(this, 2008101);
			circleAnim.cancel();
			pauseScan();
			listAdapter.notifyDataSetChanged();
			break;
		case 3:
			// The event is logged for every clean message, including those that arrive after
			// cleanDone.
			EventLogger.logEvent(this, 2008104);
			if (!cleanDone) {
				if (type == 1) {
					switch (classifyGroup(group)) {
					case -1:
						// 清理状态
						resetScanUi();
						break;
					case 0:
						onGroupDone(group);
						break;
					case 1:
						// cleanDone stops later clean messages, so onCleanFinished runs at most
						// once per instance.
						cleanDone = true;
						onCleanFinished();
						break;
					}
				} else if (type == 2) {
					updateProgressText();
				}
				refreshRows();
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fades out from alpha 1 to 0 or in from 0 to 1 over the given milliseconds;
	 * FadeAnimationListener receives the direction and the view.
	 */
	public void fadeView(View view, boolean fadeOut, long time) {
		Animation animation = null;
		Animation.AnimationListener fadeListener = new FadeAnimationListener(this, fadeOut, view);
		if (fadeOut) {
			animation = new AlphaAnimation(1, 0);
		} else {
			animation = new AlphaAnimation(0, 1);
		}
		animation.setDuration(time);
		if (fadeListener != null) {
			animation.setAnimationListener(fadeListener);
		}
		view.startAnimation(animation);
	}

	public boolean isGroupInRange(int group) {
		return group >= 0 && group < listAdapter.getGroupCount();
	}

	/**
	 * Grows a circle from 0 to the height recorded by animDeleteCircle, in 200 ms; until a delete
	 * has run there is no target height and nothing happens.
	 */
	public void animAddCircle(View view) {
		if (circleSize != -1) {
			Animation scaleAnimation = new CircleScaleAnimation(view, 0, circleSize);
			scaleAnimation.setDuration(200);
			view.startAnimation(scaleAnimation);
		}
	}

	/**
	 * Records dummyCircleButton's measured height the first time, then shrinks the view in 200 ms.
	 */
	public void animDeleteCircle(View view) {
		if (circleSize == -1) {
			circleSize = dummyCircleButton.getMeasuredHeight();
		}
		Animation scaleAnimation = new CircleScaleAnimation(view, 1, 0);
		scaleAnimation.setDuration(200);
		view.startAnimation(scaleAnimation);
	}

	/**
	 * An expanded group counts only if it has children, so an expanded empty group still leaves
	 * the result true.
	 */
	public boolean noGroupExpanded() {
		boolean anyExpanded = false;
		int groupCount = listAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			anyExpanded |= dummyList.isGroupExpanded(i) && listAdapter.getChildrenCount(i) != 0;
		}
		return !anyExpanded;
	}

	public void postToQueue() {
		taskQueue.enqueue(new RefreshRunnable(this));
	}

	/**
	 * Clears the gating flags so dispatchMessage accepts scan messages again, and keeps the list
	 * disabled until the scan ends or is paused. Exceptions from starting the scan are printed and
	 * not rethrown.
	 */
	public void startScan() {
		scanDone = false;
		suspended = false;
		dummyList.setEnabled(false);
		ScanCallback scanCallback = new ScanCallback(this);
		try {
			cacheHelper.startScan(0, scanCallback);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Setting suspended stops later scan messages. The scan results are finalized only while the
	 * button still shows the stop label: groups whose icon is still the scanning animation become
	 * checked and get an arrow if they have children.
	 */
	public void pauseScan() {
		scanState = ScanState.SUSPEND;
		suspended = true;
		addressText.setText("");
		addressText.setVisibility(View.INVISIBLE);
		currentPath = "";
		if (cacheHelper.getTotalSize() == 0) {
			// 没有垃圾数据
			showNoDust();
		} else {
			if (clearButton.getText().toString().equals(context.getString(R.string.dustclear_clear_stop_button))) {
				DustDataLoader.fillScanResult(context, cacheHelper, listAdapter);
				cleanedSize = cacheHelper.sumSize(DustDataLoader.getSelectedItems(cacheHelper));
				updateBackground();
				updateClearButton();
				// Walks groups 0 to 3 directly, unlike the adapter-count loops elsewhere.
				for (int i = 0; i < 4; i++) {
					DustGroup group = listAdapter.getGroupItem(i);
					((DustItem) listAdapter.getGroupItem(i).getItems().get(2)).setText(Formatter.formatFileSize(this,
							cacheHelper.getGroupSize(i)));
					if (((DustItem) group.getItems().get(0)).getImageRes() == R.drawable.dustclear_scan_circle_anim) {
						((DustItem) group.getItems().get(0)).setImageRes(R.drawable.dustclear_first_checked);
						if(listAdapter.getChildrenCount(i) != 0) {
							((DustItem) listAdapter.getGroupItem(i).getItems().get(3)).setImageRes(R.drawable.dustclear_fistlist_more);
						}
					}
				}
				updateSizeText(cacheHelper.getTotalSize(), currentPath);
				DustDataLoader.fillScanResult(context, cacheHelper, listAdapter);
				listAdapter.notifyDataSetChanged();
				dummyList.setEnabled(true);
			}
		}
	}

	/**
	 * Locks the list and button for the duration of the clean; onCleanFinished makes the button
	 * clickable again.
	 */
	public void startClean() {
		scanState = ScanState.CLEAN;
		dummyList.setEnabled(false);
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			dummyList.collapseGroup(i);
		}
		clearButton.setClickable(false);
		clearButton.setText(getResources().getString(R.string.dustclear_clear));
		clearButton.setBackgroundResource(R.drawable.dustclear_button_clearing); // 按钮背景修改
		clearButton.setTextColor(getResources().getColor(R.color.dustclear_text_clearing));// 字体颜色修改
		DustDataLoader.fillCleanResult(context, cacheHelper, listAdapter);

		List system = cacheHelper.firstGroupItems;
		List app = cacheHelper.secondGroupItems;
		List sd = cacheHelper.thirdGroupItems;
		List other = cacheHelper.fourthGroupItems;
		// List position i holds the (i+1)-th group's items, matching the order of the four
		// cacheHelper fields.
		List<List> data = new ArrayList<List>();
		data.add(system);
		data.add(app);
		data.add(sd);
		data.add(other);

		ClearCallback clearCallback = new ClearCallback(this);
		cacheHelper.startClean(context, clearCallback, data);
	}

	/**
	 * Maps a group index to -1 below 0, 0 for 0 to 3 and 1 for 4 and up; for example -1 gives -1,
	 * 2 gives 0 and 4 gives 1.
	 */
	private int classifyGroup(int group) {
		if (group < 0) {
			return -1;
		} else if (group >= 4) {
			return 1;
		}
		return 0;
	}

	/**
	 * Writes the group's size, then refreshes the totals with the scanning label.
	 */
	private void updateGroupSize(int group) {
		if (listAdapter != null && listAdapter.getGroupItem(group) != null) {
			((DustItem) listAdapter.getGroupItem(group).getItems().get(2)).setText(Formatter.formatFileSize(this,
					cacheHelper.getGroupSize(group)));
			updateSizeTextRes(cacheHelper.getTotalSize(), currentPath, R.string.dustclear_scaning);
		}
	}

	/**
	 * Marks the given group as current and the one before it as checked, with an arrow only if
	 * that earlier group has children; out-of-range indices are skipped.
	 */
	private void refreshGroup(int group) {
		DustDataLoader.fillScanResult(context, cacheHelper, listAdapter);
		updateSizeText(cacheHelper.getTotalSize(), currentPath);
		int prevGroup = group - 1;
		if (isGroupInRange(group)) {
			((DustItem) listAdapter.getGroupItem(group).getItems().get(0)).setImageRes(R.drawable.dustclear_scan_cur);
		}
		if (isGroupInRange(prevGroup)) {
			DustGroup prevGrp = listAdapter.getGroupItem(prevGroup);
			((DustItem) prevGrp.getItems().get(0)).setImageRes(R.drawable.dustclear_first_checked);
			if(((List) listAdapter.getChildLists().get(prevGroup)).size() != 0) {
				((DustItem) prevGrp.getItems().get(3)).setImageRes(R.drawable.dustclear_fistlist_more);
			}
		}
	}

	/**
	 * Fixed to four groups, unlike isGroupInRange, which follows the adapter.
	 */
	private boolean isScanGroup(int group) {
		return group >= 0 && group < 4;
	}

	/**
	 * Clean-phase step: the current group gets the besom animation and arrow, the previous one is
	 * checked and scrolled to, then the totals are refreshed.
	 */
	private void onGroupDone(int group) {
		DustGroup currentGroup = null;
		DustGroup prevGroup = null;
		scanState = ScanState.DONE;
		int prev = group - 1;
		if (isGroupInRange(group)) {
			currentGroup = listAdapter.getGroupItem(group);
		}
		if (isGroupInRange(prev)) {
			prevGroup = listAdapter.getGroupItem(prev);
		}
		if (currentGroup != null) {
			((DustItem) (currentGroup.getItems().get(0))).setImageRes(R.drawable.dustclear_scan_besom_anim);
			((DustItem) (currentGroup.getItems().get(3))).setImageRes(R.drawable.dustclear_fistlist_more);
		}
		if (prevGroup != null) {
			((DustItem) (prevGroup.getItems().get(0))).setImageRes(R.drawable.dustclear_first_checked);
			scrollToGroup(prev);
		}
		updateProgressText();
	}

	/**
	 * Releases the adapter, recommendations, cards and cacheHelper, and logs how long the screen
	 * was open in three bands of ServerConfig.TIME_UNIT: up to 3, above 3 up to 10, and above 10.
	 * An elapsed time of exactly 3 units falls in the first band.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listAdapter != null) {
			listAdapter.clearItems();
			listAdapter = null;
		}
		
		if (recommendController != null) {
			recommendController.release();
			recommendController = null;
		}
		
		if (cardLayout != null) {
			cardLayout.removeAllViews();
			cardLayout = null;
		}
		if(scanState.equals(ScanState.SCAN)){
			EventLogger.logEvent(context, 2008107);
		}
		long currentTime = System.currentTimeMillis();
		if(currentTime - startTime <= ServerConfig.TIME_UNIT*3){
			EventLogger.logEvent(this, 2008108);
		}else if(currentTime - startTime > ServerConfig.TIME_UNIT*3 && currentTime - startTime<= ServerConfig.TIME_UNIT*10){
			EventLogger.logEvent(this, 2008109);
		}else if(currentTime - startTime> ServerConfig.TIME_UNIT*10){
			EventLogger.logEvent(this, 2008110);
		}
		if (cacheHelper != null) {
			cacheHelper.stopScan();
			cacheHelper.stopClean();
			cacheHelper.release();
			cacheHelper = null;
		}
		
		// Pending messages are dropped; any that had been delivered would return early anyway,
		// since listAdapter is now null.
		scanHandler.removeCallbacksAndMessages(null);
		EventBus.unregister(EventType.EVENT_TYPE_DUSTCLEAR, this);
		EventBus.unregister(EventType.EVENT_TYPE_DUST_CLEAR_CARD_NODATA, this);
		EventBus.unregister(EventType.EVENT_TYPE_DEVICE_CLEANER_SUCCESS, this);
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		if (type == EventType.EVENT_TYPE_DUSTCLEAR) {
			DustDataLoader.fillCleanResult(context, cacheHelper, listAdapter);
			cleanedSize = cacheHelper.sumSize(DustDataLoader.getSelectedItems(cacheHelper));
			long totalSize = cacheHelper.sumSize(DustDataLoader.getSelectedItems(cacheHelper));
			String[] result = cacheHelper.splitSize(totalSize);
			updateClearButton();
			scanNumText.setText(result[0]);
			scanNumUnitText.setText("/" + result[1]);
			clearNumText.setText(result[0] + result[1]);
		} else if (type == EventType.EVENT_TYPE_DUST_CLEAR_CARD_NODATA) {
			int position = data.getIntExtra("position", -1);
			if (cardLayout != null && 
					position >= 0 &&
					cardLayout.getChildCount() >= position) {
				try {
					cardLayout.removeViewAt(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
	}

	/**
	 * True hides the scan views and fills cardLayout with recommendation cards; false shows the
	 * scan views and hides the cards. Items without a content view are skipped, so card indices
	 * follow only the items that were added.
	 */
	void showFinishLayout(boolean isShow) {
		if (isShow) {
			layoutRoot.setVisibility(View.GONE);
			finishBottomLayout.setVisibility(View.VISIBLE);
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				handlerBtnLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_screen_bg_nor));
			} else {
				handlerBtnLayout.setBackgroundColor(getResources().getColor(R.color.dustclear_bg_nor));
			}
			updateBackground();
			dummyList.setVisibility(View.GONE);
			dummyListLayout.setVisibility(View.GONE);
			
			recommendController.prepareItems();
			int size = recommendController.getItemCount();
			for (int i = 0; i < size; i++) {
				RecommendItemView itemView = recommendController.getItemView(i);
				if (itemView != null && itemView.getContentView() != null) {
					// With a header, the header and content are wrapped in a vertical full-width
					// layout, and clicks on the header go to RecommendClickListener; without one,
					// only the content view is added.
					View head = itemView.getHeaderView();
					if (head != null) {
						LinearLayout item = new LinearLayout(context);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						item.setLayoutParams(layoutParams);
						item.setOrientation(LinearLayout.VERTICAL);
						head.setOnClickListener(new RecommendClickListener(this, itemView));
						item.addView(head);
						item.addView(itemView.getContentView());
						if (cardLayout != null) {
							cardLayout.addView(item);
						}
					} else {
						if (cardLayout != null) {
							cardLayout.addView(itemView.getContentView());
						}
					}
				}
			}
			
			cardLayout.setVisibility(View.VISIBLE);
		} else {
			layoutRoot.setVisibility(View.VISIBLE);
			handlerBtnLayout.setBackgroundColor(Color.TRANSPARENT);
			finishBottomLayout.setVisibility(View.GONE);
			dummyList.setVisibility(View.VISIBLE);
			dummyListLayout.setVisibility(View.VISIBLE);
			
			cardLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that it follows the same exit path as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void exitOrFinish() {
		if (fromDesktop) {
			PandaSpace.finishToMain(this);
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops scan and clean, drops messages and stops listening for clean events, but only when
		// needsCleanup is true.
		if (needsCleanup) {
			cacheHelper.stopScan();
			cacheHelper.stopClean();
			scanHandler.removeCallbacksAndMessages(null);
			EventBus.unregister(EventType.EVENT_TYPE_DUSTCLEAR, this);
		}
	}

	/**
	 * Builds a scroll from -rowHeight*group to one row further, less dip2px(5). For example, with
	 * a row height of 100 and group 3 the start is -300; if dip2px(5) returns 10, the end is -390.
	 * Nothing is queued when the row view is not found.
	 */
	private void scrollToGroup(int group) {
		String tag = StringUtil.format("groupPosition:%d", new Object[]{group});
		View rowView = dummyList.findViewWithTag(tag);
		if (rowView != null) {
			int rowHeight = rowView.getMeasuredHeight();
			int start = -rowHeight * group;
			int end = start - rowHeight + DensityUtil.dip2px(5);
			GroupScrollAnimation scrollAnimation = new GroupScrollAnimation(rowView, dummyList, start, end);
			taskQueue.enqueue(scrollAnimation);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads CleanStats each time the screen returns to the foreground.
		updateBackground();
	}

}
