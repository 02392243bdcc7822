/*
 * Lists recycled items and lets the user reinstall or delete the selected ones, with a select-all
 * button in the title bar. onCreate creates the handler, wires the views and then asks
 * RecycleManager to fill the adapter's own item list. RecycleManager reads and changes that list
 * and the adapter's selection in place, so the same list object is passed on every call. Each
 * button click checks the selection, logs an event and shows a confirm dialog whose positive
 * listener is handed this activity. Deleting also shows a modal progress dialog, which
 * dismissProgressDialog later closes.
 */
package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.manage.preuninstall.recycle.manager.RecycleManager;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.BackClickListener;

public class PreUninstallRecycleActivity extends NdAnalyticsActivity implements View.OnClickListener {
	
	/**
	 * Holds both the item list and the selection that every RecycleManager call works on; it is
	 * nulled in onDestroy, so later clicks return early.
	 */
	RecycleAdapter adapter;
	private ListView recycleList;
	Button rightButton;
	View emptyView;
	ProgressDialog progressDialog;
	
	// 在 UI 线程 执行
	Handler handler;
	
	
	final void closeActivity() {
		finish();
	}
	
	private void initViews() {
		// The title bar is set up first, so right_btn exists in the layout when initTitleBar looks
		// it up.
		initTitleBar();
		initList();
		initButtons();
		emptyView = this.findViewById(R.id.include_emptyView);
	}
	
	private void initTitleBar() {
		TitleBar.init(this, R.string.preuninstall_recycle,
			new BackClickListener(this));
		
		TitleBar.setRightButton(this, R.string.preuninstall_selectall,
			new SelectAllClickListener(this));
		
		// Looked up after TitleBar.setRightButton, so this refers to the select-all button
		// configured just above.
		rightButton = (Button) this.findViewById(R.id.right_btn);
	}
	
	private void initList() {
		recycleList = (ListView) this.findViewById(R.id.scroll_tab_1);
		adapter = new RecycleAdapter(this);
		
		recycleList.setAdapter(adapter);
		
		// Selection changes are reported to a listener that holds this activity, not to the
		// ListView.
		adapter
			.setOnSelectionChangeListener(new SelectionChangeListener(this));
	}
	
	private void initButtons() {
		((Button) this.findViewById(R.id.btn_delete)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_reinstall))
			.setOnClickListener(this);
	}
	
	private void loadRecycleItems() {
		// Without an adapter or list there is nowhere to load into, so nothing is started.
		if (adapter == null || adapter.getItems() == null) {
			return;
		}
		
		// Cleared first so the list holds only what this load supplies, even when loading runs
		// again.
		adapter.getItems().clear();
		
		RecycleManager.loadItems(this, adapter.getItems(), new LoadCallback(
			this));
	}
	
	/**
	 * 在UI线程 执行
	 */
	private void initHandler() {
		if (handler == null) {
			handler = new RecycleHandler(this);
		}
	}
	
	
	final void refreshList() {
		// RecycleManager updates items and selection in place with no callback;
		// notifyDataSetChanged then makes the ListView redraw from the changed list.
		RecycleManager.refreshItems(this, adapter.getItems(), adapter.getSelection(), null);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void showProgressDialog() {
		// A new dialog replaces the field on each call. It is not cancelable, so the user cannot
		// close it while a delete runs, and its 0 to 100 range lets progress be set as a
		// percentage.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(this
			.getString(R.string.preuninstall_recycling));
		
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		
		progressDialog.show();
	}
	
	final void dismissProgressDialog() {
		// The null check and the reset let this run more than once, for example from a delete
		// callback and again from onDestroy; the second call does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	final void reinstallSelected() {
		// Unlike delete, reinstall shows no progress dialog.
		RecycleManager.reinstall(this, adapter.getItems(), adapter.getSelection(),
			new ReinstallCallback(this));
	}
	
	final void deleteSelected() {
		// The dialog is shown before the delete starts, so it already exists when the callback
		// reports progress or completion.
		showProgressDialog();
		
		RecycleManager.delete(this, adapter.getItems(), adapter.getSelection(),
			new DeleteCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		if (adapter == null) {
			return;
		}
		else if (adapter.getSelectedCount() == 0) {
			ToastUtil.show(this,
				R.string.batch_select_none);
			
			return;
		}
		
		switch (v.getId()) {
			case R.id.btn_reinstall: {
				// The event is logged on the click, before the user confirms or cancels.
				EventLogger.logEvent(this, 2008418);
				
				// Nothing is reinstalled here; the message formats the selected count, for example
				// 3 items, and the work is left to the positive-button listener.
				new DialogBuilder(this)
					.setTitle(R.string.notify_save_flow_mode_title)
					.
					setMessage(
						getString(R.string.preuninstall_reinstall_confirm,
							adapter
								.getSelectedCount()))
					.setPositiveButton(R.string.common_confirm,
						new ConfirmReinstallListener(
							this))
					.setNegativeButton(R.string.common_cancel,
						new CancelReinstallListener(
							this)).create().show();
				
				break;
			}
			
			case R.id.btn_delete: {
				EventLogger.logEvent(this, 2008419);
				
				new DialogBuilder(this)
					.setTitle(R.string.notify_save_flow_mode_title)
					.setMessage(
						getString(R.string.preuninstall_delete_confirm,
							adapter.getSelectedCount()))
					.setPositiveButton(R.string.common_confirm,
						new ConfirmDeleteListener(
							this))
					.
					setNegativeButton(R.string.common_cancel,
						new CancelDeleteListener(
							this)).create().show();
				
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preuninstall_recycle);
		
		initHandler();
		initViews();
		
		loadRecycleItems();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 需要移除handler中未执行的 消息
		RecycleManager.release();
		// Only messages with what 0 are removed.
		handler.removeMessages(0);
		handler = null;
		
		// Closed here so the dialog's window does not outlive the activity.
		dismissProgressDialog();
		
		adapter = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back always finishes the activity and returns true, so the default key handling is
		// skipped.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			closeActivity();
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
