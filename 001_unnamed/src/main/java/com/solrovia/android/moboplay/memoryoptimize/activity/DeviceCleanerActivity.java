/*
 * Scans storage for large writable files, lists them by group so the user can tick some, then
 * deletes the ticked ones one at a time with an animation. Control runs from onCreate through
 * startScan, which starts ScanTask, to scanStorage; the walk hands each large file to the scanner
 * via queueFile and a handler message, and onScanFinished then opens the groups. showCleaningList
 * copies the ticked entries into selectedFiles, and cleanNext consumes that list. The scanning and
 * stopped flags are shared across these steps and halt the walk or the delete loop. onDestroy logs
 * how long the page stayed open and releases views and adapters.
 */
package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.memoryoptimize.stats.CleanStats;
import com.solrovia.android.moboplay.util.common.FileUtils;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.elraria.nmarket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.solrovia.android.moboplay.common.BackClickListener;

public class DeviceCleanerActivity extends NdAnalyticsActivity {

	Button cleanButton;
	private Button backButton, stopButton;
	LinearLayout normalLayout, scanLayout;
	com.solrovia.android.moboplay.memoryoptimize.scan.BigFileScanner scanner;
	ExpandableListView expandableList;
	Context context;
	private LinearLayout cleaningLayout;
	/**
	 * Working queue of the ticked BigFileInfo entries; showCleaningList builds it and cleanNext
	 * drains it from the front.
	 */
	private ArrayList selectedFiles;
	private RelativeLayout completeLayout;
	/**
	 * Running byte total of deleted files; cleanNext saves it to CleanStats and zeroes it when the
	 * run ends.
	 */
	long freedSize = 0;
	private Handler handler = new ActivityHandler(this);
	com.solrovia.android.moboplay.memoryoptimize.adapter.BigFileAdapter childAdapter;
	private boolean fromOptimize;
	com.solrovia.android.moboplay.memoryoptimize.adapter.BigFileGroupAdapter groupAdapter;
	private ListView cleaningList;
	TextView titleWarning;
	/**
	 * While true, cleanNext takes its final branch instead of deleting another file.
	 */
	boolean stopped;
	/**
	 * Read by cleanDirectory at each entry, so setting it false ends the storage walk early.
	 */
	boolean scanning = false;
	AsyncTask scanTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start time of this page visit, read back in onDestroy to pick the dwell-time event.
		PreferenceUtil.putLong(DeviceCleanerActivity.this, "STAY_BIG_FILE_PAGE",
				System.currentTimeMillis());
		context = DeviceCleanerActivity.this;

		setContentView(R.layout.clean_bigfile_activity);

		// When true, cleanNext finishes the activity as soon as a delete run ends, and the user
		// does not return to the list.
		fromOptimize = getIntent().getBooleanExtra("fromOptimize", false);

		initViews();
		bindListeners();
		setupViews();
		// Runs last because startScan uses the views and buttons that the earlier calls set up.
		startScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag first stops any walk still inside cleanDirectory, then the task is
		// cancelled with interruption allowed.
		scanning = false;
		scanTask.cancel(true);
		long startTime = PreferenceUtil.getLong(DeviceCleanerActivity.this,
				"STAY_BIG_FILE_PAGE", System.currentTimeMillis());
		// Dwell time falls into one of three buckets, up to 3 s, up to 10 s, or longer, each with
		// its own event code; a stay of 7 s logs the middle code.
		if(System.currentTimeMillis()-startTime<=3*1000){
			EventLogger
			.logEvent(DeviceCleanerActivity.this, 2008203);
		}else if(System.currentTimeMillis()-startTime<=10*1000){
			EventLogger
			.logEvent(DeviceCleanerActivity.this, 2008204);
		}else{
			EventLogger
			.logEvent(DeviceCleanerActivity.this, 2008205);
		}
		stopped = true;
		if (expandableList != null) {
			expandableList.removeAllViewsInLayout();
			expandableList = null;
		}

		if (cleaningLayout != null) {
			cleaningLayout.removeAllViewsInLayout();
			cleaningLayout = null;
		}

		if (cleaningList != null) {
			cleaningList.removeAllViewsInLayout();
			cleaningList = null;
		}

		if (completeLayout != null) {
			completeLayout.removeAllViewsInLayout();
			completeLayout = null;
		}

		if (normalLayout != null) {
			normalLayout.removeAllViewsInLayout();
			normalLayout = null;
		}

		if (scanLayout != null) {
			scanLayout.removeAllViewsInLayout();
			scanLayout = null;
		}

		if (selectedFiles != null) {
			selectedFiles.clear();
			selectedFiles = null;
		}

		if (groupAdapter != null) {
			groupAdapter.release();
			groupAdapter = null;
		}

		if (childAdapter != null) {
			childAdapter.release();
			childAdapter = null;
		}

		scanner = null;
		context = null;
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.common_back);
		normalLayout = (LinearLayout) findViewById(R.id.clean_bigfile_linearlayout_nor);
		titleWarning = (TextView) findViewById(R.id.clean_bigfile_titlewarning);
		expandableList = (ExpandableListView) findViewById(R.id.clean_bigfile_expandablelistview);
		cleanButton = (Button) findViewById(R.id.clean_bigfile_button_clean);
		cleaningLayout = (LinearLayout) findViewById(R.id.clean_bigfile_linearlayout_cleaning);
		cleaningList = (ListView) findViewById(R.id.clean_bigfile_listview_cleaning);
		stopButton = (Button) findViewById(R.id.clean_bigfile_button_stopclean);
		completeLayout = (RelativeLayout) findViewById(R.id.clean_complete_layout);
		scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));

		expandableList.setOnGroupClickListener(new GroupClickListener(this));

		expandableList.setOnChildClickListener(new ChildClickListener(this));

		cleanButton.setOnClickListener(new CleanClickListener(this));

		stopButton.setOnClickListener(new StopClickListener(this));
	}

	private void setupViews() {
		backButton.setText(R.string.one_key_optimization_device_cleaner);
		cleaningList.setEnabled(false);
	}

	private void startScan() {
		// Must be true before the task starts, or cleanDirectory returns at once and nothing is
		// queued.
		scanning = true;
		cleanButton.setText(R.string.activity_memoryoptimize_stopscan);
		titleWarning.setVisibility(View.GONE);
		scanLayout.setVisibility(View.VISIBLE);
		scanner = new com.solrovia.android.moboplay.memoryoptimize.scan.BigFileScanner();
		groupAdapter = new com.solrovia.android.moboplay.memoryoptimize.adapter.BigFileGroupAdapter(
				DeviceCleanerActivity.this, scanner);

		expandableList.setAdapter(groupAdapter);
		// The task result is kept so that onDestroy can cancel it.
		scanTask=new ScanTask(this).execute(0);
	}

	/**
	 * 扫描大文件
	 */
	final void scanStorage() {
		File file = null;
		// External storage is walked only when its state is "mounted"; otherwise file stays null
		// and only the system media folders are scanned.
		if (Environment.getExternalStorageState().equals("mounted")) {
			file = Environment.getExternalStorageDirectory();
		}
		File systemAudio = new File("/system/media/audio");
		File systemVideo = new File("/system/media/video");

		// The two system media folders are walked through deleteRecursive, which queues files
		// without the ignore check and without testing the scanning flag.
		if (systemAudio.exists()) {
			deleteRecursive(systemAudio);
		}

		if (systemVideo.exists()) {
			deleteRecursive(systemVideo);
		}

		if (file != null) {
			File[] rootFiles = file.listFiles();
			if (rootFiles != null)
				for (File child : rootFiles) {
					// Each top-level entry is checked once against FileUtils.isIgnored, and the
					// result is passed down. An ignored subtree is still walked, but none of its
					// files are queued.
					cleanDirectory(context, child,
							FileUtils.isIgnored(child));
				}
		}
	}

	final void onScanFinished() {
		// A total above zero means at least one big file was queued, so every group is expanded
		// and the size warning is shown; otherwise the list is hidden and the complete view is
		// shown.
		if (scanner.getTotalSize() > 0) {
			for (int i = 0, count = expandableList.getCount(); i < count; i++)
				expandableList.expandGroup(i);
			updateWarning();
		} else {
			normalLayout.setVisibility(View.GONE);
			completeLayout.setVisibility(View.VISIBLE);
		}

		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示清理列表
	 */
	final void showCleaningList() {
		// Walks every group in order and keeps only entries whose checked flag is set, so the
		// delete order follows the group order.
		List items = scanner.getGroups();
		selectedFiles = new ArrayList();

		for (Iterator i = items.iterator(); i.hasNext();) {
			List group = (List) i.next();
			for (Iterator j = group.iterator(); j.hasNext();) {
				com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo _bf = (com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo) j
						.next();
				if (_bf.checked)
					selectedFiles.add(_bf);
			}
		}

		childAdapter = new CleaningAdapter(this, context, selectedFiles);
		cleaningList.setAdapter(childAdapter);

		normalLayout.setVisibility(View.GONE);
		cleaningLayout.setVisibility(View.VISIBLE);
		// Clearing stopped lets cleanNext delete; the push-in animation listener is attached just
		// after.
		stopped = false;

		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.optimize_speedup_end_push_in);
		anim.setDuration(300);
		anim.setAnimationListener(new EndAnimationListener(this));
		cleaningLayout.startAnimation(anim);
	}

	/**
	 * 清理下一个大文件
	 */
	final void cleanNext() {
		// Each call deletes at most one file, always the head of selectedFiles; an empty queue or
		// a stop request leads to the summary branch.
		if (!selectedFiles.isEmpty() && !stopped) {
			com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo _bf = (com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo) selectedFiles
					.get(0);

			FileUtils.deleteFile(_bf.path);

			// The size is counted even if the delete does not remove the file, because
			// deleteFile's result is not checked.
			this.freedSize += _bf.size;

			selectedFiles.remove(_bf);
			// The entry is also removed from the scanner, so its total and checked counts shrink
			// and the list shows what is left.
			scanner.remove(_bf);

			// Starts the slide-out on the first visible row; when there is no such row, no
			// animation is started.
			animateRemoveFirst();
		} else {
			// Run end: posts the success event, stores the freed bytes, resets the counter, then
			// shows either the remaining list or the complete view.
			EventBus.post(EventType.EVENT_TYPE_DEVICE_CLEANER_SUCCESS);
			CleanStats.saveCleanedSize(context, freedSize);
			freedSize = 0;
			cleaningLayout.setVisibility(View.GONE);

			// Files that were left unticked keep the total above zero, so the list comes back with
			// a new warning and button text.
			if (scanner.getTotalSize() > 0) {
				groupAdapter.notifyDataSetChanged();
				normalLayout.setVisibility(View.VISIBLE);
				updateWarning();
				updateCleanButton();
			} else {
				completeLayout.setVisibility(View.VISIBLE);
			}

			if (fromOptimize) {
				finish();
			}
		}
	}

	private void animateRemoveFirst() {
		// getChildAt(0) is the first visible row, which matches the entry just removed from the
		// head of the queue.
		View view = cleaningList.getChildAt(0);
		if (view != null) {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.optimize_speedup_end_push_out);
			anim.setDuration(300);
			anim.setAnimationListener(new RemoveAnimationListener(this));
			view.startAnimation(anim);
		}
	}

	/**
	 * 递归扫描目录下的所有文件
	 */
	private void deleteRecursive(File file) {
		// Despite its name, this only walks the tree and queues files; nothing is deleted here.
		if (file.isFile()) {
			queueFile(file);
		} else if (file.isDirectory()) {
			File[] fs = file.listFiles();
			if (fs != null) {
				for (File child : fs)
					deleteRecursive(child);
			}
		}
	}

	/**
	 * 扫描某个目录下所有的文件，扫描停止后不再继续
	 */
	private void cleanDirectory(Context context, File file, boolean is) {
		// Once scanning is false, each pending call returns at once, so the recursion ends without
		// visiting the rest.
		if (scanning) {
			if (file.isFile()) {
				// Files under an ignored top-level entry are visited but never queued.
				if (is == false) {
					queueFile(file);
				}
			} else if (file.isDirectory()) {
				File[] fs = file.listFiles();
				if (fs != null) {
					for (File child : fs) {
						cleanDirectory(context, child, is);
					}
				}
			}
		}
	}

	/**
	 * 向scanner中放入大文件
	 */
	private void queueFile(File file) {
		// A local copy keeps the null check and addFile on the same reference even if onDestroy
		// clears the field in the meantime.
		com.solrovia.android.moboplay.memoryoptimize.scan.BigFileScanner currentScanner = scanner;
		// Only files that FileUtils counts as big and that can be written are queued; the message
		// with what 0 carries the value addFile returns.
		if (FileUtils.isBigFile(file) && file.canWrite()
				&& currentScanner != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = currentScanner.addFile(context, file);
			handler.sendMessage(msg);
		}
	}

	public void updateWarning() {
		String content = context.getString(
				R.string.activity_memoryoptimize_devide_cleaner_tilewarning,
				Formatter.formatFileSize(context, scanner.getTotalSize()));
		titleWarning.setText(content);
	}

	/**
	 * 更新快速清理
	 */
	public void updateCleanButton() {
		// With at least one ticked file the button shows the ticked size; with none it is disabled
		// after a scan, or it stays enabled as the stop-scan button while scanning.
		if (scanner.getCheckedCount() > 0) {
			cleanButton.setEnabled(true);
			long selectedSize = scanner.getCheckedSize();
			String text = context.getString(R.string.clear_all,
					Formatter.formatFileSize(context, selectedSize));
			cleanButton.setText(text);
		} else {
			if(!scanning){
			cleanButton.setEnabled(false);
			cleanButton
					.setText(R.string.activity_memoryoptimize_quickclean);
			}else{
				cleanButton.setEnabled(true);
				cleanButton.setText(R.string.activity_memoryoptimize_stopscan);
			}
		}
	}
	
	/**
	 * 显示提示框
	 */
	void showConfirmDialog(
			final com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo fileInfo) {
		// Builds a confirmation dialog for one file; the checkbox row, the cancel button and the
		// confirm button each get a listener that holds this activity.
		final Dialog dialog = new Dialog(context,
				R.style.DialogSelectBigFile);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View messageView = inflater.inflate(R.layout.dialog_select_bigfile,
				null);

		TextView textviewTitle = (TextView) messageView
				.findViewById(R.id.selectbigfile_textview_title);
		TextView textviewContent = (TextView) messageView
				.findViewById(R.id.selectbigfile_textview_content);
		CheckBox checkBoxIsCheck = (CheckBox) messageView
				.findViewById(R.id.selectbigfile_checkbox_ischeck);
		View relischeck = messageView
				.findViewById(R.id.selectbigfile_relativelayout_ischeck);
		Button buttonCancel = (Button) messageView
				.findViewById(R.id.selectbigfile_button_cancel);
		Button buttonMakeSure = (Button) messageView
				.findViewById(R.id.selectbigfile_button_makesure);

		textviewTitle
				.setText(R.string.common_prompt);
		textviewContent
				.setText(R.string.activity_memoryoptimize_bigfile_content);

		relischeck.setOnClickListener(new CheckBoxClickListener(this,
				checkBoxIsCheck));

		buttonCancel.setOnClickListener(new CancelClickListener(this,
				dialog));

		// The confirm listener receives the checkbox, the file entry and the dialog, so it can act
		// on the choice and close the dialog.
		buttonMakeSure.setOnClickListener(new ConfirmClickListener(this,
				checkBoxIsCheck, fileInfo, dialog));

		dialog.setContentView(messageView);
		dialog.show();
	}

}
