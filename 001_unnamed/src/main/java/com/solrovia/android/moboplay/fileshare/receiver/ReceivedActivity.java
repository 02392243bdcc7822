/*
 * Lists files received over file share in a single-tab pager, grouped by sender and time, with an
 * edit mode for selecting and deleting entries. onCreate sets the title bar, whose right button
 * goes to EditClickListener, and then initViews builds the pager. createSoftPage loads the "app"
 * records from ReceivedFileStore, assigns group ids and creates the grid adapter that the other
 * methods read. In edit mode a grid tap toggles selection, and refreshSelectionState updates the
 * back-button title and hides the edit controls once the list is empty; outside edit mode a tap
 * opens the APK. Delete asks for confirmation and hands the selection to DeleteConfirmListener.
 */
package com.solrovia.android.moboplay.fileshare.receiver;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.fileshare.receiver.adapter.ReceivedAdapter;
import com.solrovia.android.moboplay.fileshare.receiver.adapter.ReceivedGridAdapter;
import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;
import com.solrovia.android.moboplay.fileshare.receiver.store.ReceivedFileStore;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.elraria.nmarket.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedActivity extends NdAnalyticsActivity implements
		OnClickListener, OnItemClickListener {

	ReceivedGridAdapter receivedAdapter;
	CustomViewPager viewPager;

	View bottomLayout;
	Button cancelButton;
	Button cleanButton;
	Button rightButton;
	Button backButton;

	private CustomPagerAdapter pagerAdapter;
	private int[] tabTitles;
	/**
	 * Stays -1 until initViews shows the pager; the switches below act only for tab 0, the single
	 * tab defined.
	 */
	int currentTab = -1;
	/**
	 * While true, grid taps toggle selection instead of opening the file; this class resets it to
	 * false on cancel and whenever the list is empty.
	 */
	boolean editMode = false;

	/**
	 * 刷新操作
	 */
	final void refreshSelectionState(ReceivedAdapter adapter) {
		// A null adapter changes nothing. An empty adapter forces edit mode off, hides the bottom
		// bar and right button and clears the selection; otherwise the right button is shown. The
		// back button then shows a count title, for example fileshare_items_selected formatted
		// with 3 when three items are picked, or the plain received title at zero.
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				editMode = false;
				bottomLayout.setVisibility(View.GONE);
				rightButton.setText(R.string.fileshare_edit);
				rightButton.setVisibility(View.GONE);

				adapter.clearSelection();
			} else {
				rightButton.setVisibility(View.VISIBLE);
			}
			int selectedCount = adapter.getSelectedCount();
			if (selectedCount != 0) {
				backButton.setText(getResources().getString(
						R.string.fileshare_items_selected, selectedCount));
			} else {
				backButton.setText(getResources().getString(
						R.string.fileshare_received));
			}
		}
	}

	private CustomPagerAdapter createPagerAdapter() {
		return new PagerAdapterImpl(this, tabTitles);
	}

	/**
	 * 二级取消按钮
	 */
	final void cancelEdit() {
		// 底部菜单栏
		editMode = false;
		// Leaving edit mode clears tab 0's selection before refreshing, so the back-button title
		// falls back to the received title.
		bottomLayout.setVisibility(View.GONE);
		rightButton.setText(R.string.fileshare_edit);

		switch (currentTab) {
		case 0:
			if (receivedAdapter != null) {
				receivedAdapter.clearSelection();
			}
			refreshSelectionState(receivedAdapter);
			break;
		}
	}

	/**
	 * The dialog is built only when at least one item is selected; an empty selection shows a
	 * toast, and a null list does nothing. The CheckBox view itself, not its current state, is
	 * handed to DeleteConfirmListener together with the selected items and the adapter.
	 */
	private void cleanSelected() {
		switch (currentTab) {
		case 0:
			if (receivedAdapter != null) {
				final List<ReceivedItem> items = receivedAdapter.getSelectedItems();
				View v = View.inflate(ReceivedActivity.this,
						R.layout.dialog_exit, null);

				TextView check_tip = (TextView) v.findViewById(R.id.check_tip);
				TextView edittext = (TextView) v.findViewById(R.id.message);
				CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_goon);

				if (items != null && items.size() > 0) {

					final SystemAlertDialog mDialog = new com.solrovia.android.moboplay.activity.customdialog.DialogBuilder(
							ReceivedActivity.this)
							.setTitle(R.string.fileshare_reminder)
							.setPositiveButton(R.string.common_confirm,
									new DeleteConfirmListener(
											ReceivedActivity.this, items,
											receivedAdapter, checkBox))
							.setNegativeButton(R.string.common_cancel, null).create();
					edittext.setText(R.string.fileshare_are_you_sure_clean);

					check_tip.setText(R.string.fileshare_delete_file);

					mDialog.setView(v);
					mDialog.show();
				} else {
					if (items != null && items.size() == 0) {
						ToastUtil.show(ReceivedActivity.this,
								R.string.please_select_toast);
					}
				}
			}
			break;
		}
	}

	/**
	 * bottomLayout and rightButton are looked up before the pager adapter is made, because
	 * createSoftPage and refreshSelectionState write to them. The pager opens on page 0, and
	 * currentTab is set to match.
	 */
	void initViews() {
		// 底部按钮
		bottomLayout = findViewById(R.id.bottomLayout);
		bottomLayout.setVisibility(View.GONE);
		cancelButton = (Button) findViewById(R.id.cancleButton);
		cancelButton.setOnClickListener(this);
		cleanButton = (Button) findViewById(R.id.cleanButton);
		cleanButton.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.right_btn);

		// One title only, so the pager has a single tab and currentTab never needs a value other
		// than 0 here.
		tabTitles = new int[] { R.string.fileshare_soft };

		pagerAdapter = this.createPagerAdapter();
		if (pagerAdapter != null) {
			// 初始化ViewFlow
			viewPager = CustomPagerAdapter.initFixedViewFlow(this, tabTitles,
					pagerAdapter, 0);
			currentTab = 0;// 第一屏
			// 设置状态改变监听器
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	/**
	 * 接收记录
	 */
	public View createSoftPage() {
		View conteView = View.inflate(ReceivedActivity.this,
				R.layout.fileshare_received_soft_layout, null);
		StickyGridHeadersGridView softGrid = (StickyGridHeadersGridView) conteView
				.findViewById(R.id.softGrid);
		List<ReceivedItem> items = ReceivedFileStore.queryByType("app");
		// Items whose formatted "from sender at time" text is equal share one group id. Ids start
		// at 1 and are handed out in first-seen order: records from A at t1, B at t2 and A at t1
		// get 1, 2, 1. Since only the text is compared, different senders with the same name and
		// time share a group.
		Map<String, Integer> keys = new HashMap<String, Integer>();
		int j = 1;
		for (int i = 0; i < items.size(); i++) {
			ReceivedItem item = items.get(i);
			String key = getResources().getString(R.string.fileshare_from,
					item.getSenderName(), item.getReceivedTime());
			if (!keys.containsKey(key)) {
				item.setGroupId(j);
				keys.put(key, j);
				j++;
			} else {
				int groupid = keys.get(key);
				item.setGroupId(groupid);
			}
		}
		receivedAdapter = new ReceivedGridAdapter(ReceivedActivity.this,
				softGrid, items);
		softGrid.setOnItemClickListener(this);
		// 记录为空
		if (receivedAdapter.getCount() == 0) {
			// Same reset as the empty case in refreshSelectionState, without the back-button title
			// update.
			editMode = false;
			bottomLayout.setVisibility(View.GONE);
			rightButton.setText(R.string.fileshare_edit);
			rightButton.setVisibility(View.GONE);
			receivedAdapter.clearSelection();
		}
		return conteView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancleButton:// 取消编辑
			cancelEdit();
			break;
		case R.id.cleanButton:// 删除
			cleanSelected();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileshare_received_layout);
		// Keeps the display on while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		TitleBar.setTitle(ReceivedActivity.this,
				R.string.fileshare_received);
		backButton = (Button) findViewById(R.id.common_back);

		TitleBar.setRightButton(ReceivedActivity.this,
				R.string.fileshare_edit,
				new EditClickListener(ReceivedActivity.this));

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pager adapter and detaches the pager's child views, then drops both
		// references.
		if (pagerAdapter != null) {
			pagerAdapter.release();
			pagerAdapter = null;
		}
		if (viewPager != null) {
			viewPager.removeAllViewsInLayout();
			viewPager = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (currentTab) {
		case 0:
			if (receivedAdapter != null) {
				// In edit mode a tap flips that position's selection, redraws the grid and
				// refreshes the titles; otherwise the item's path and package name are passed to
				// FileHelper.openApk.
				if (editMode) {// 如果编辑状态
					receivedAdapter.toggleSelection(position);
					receivedAdapter.notifyDataSetChanged();
					refreshSelectionState(receivedAdapter);
				} else {
					if (currentTab == 0) {// 应用
						FileHelper.openApk(ReceivedActivity.this,
								receivedAdapter.getReceivedItem(position).getPath(),
								receivedAdapter.getReceivedItem(position).getPackageName());
					} else {
						FileHelper.openFile(ReceivedActivity.this,
								receivedAdapter.getReceivedItem(position).getPath());
					}
				}
			}
			break;
		}
	}

}
