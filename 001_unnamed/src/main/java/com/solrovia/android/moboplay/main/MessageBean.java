package com.solrovia.android.moboplay.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.list.PagedAppList;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.main.controller.MainStateStore;
import com.solrovia.android.moboplay.manage.SoftInstalledActivity;
import com.solrovia.android.moboplay.manage.download.DownLoadManageActivity;
import com.solrovia.android.moboplay.more.AboutActivity;
import com.solrovia.android.moboplay.more.SettingsActivity;
import com.solrovia.android.moboplay.more.UserFeedbackActivity;
import com.solrovia.android.moboplay.notify.MessageListActivity;
import com.solrovia.android.moboplay.notify.MessageStore;
import com.solrovia.android.moboplay.search.SearchActivity;
import com.solrovia.android.moboplay.sns.SoftUpgradedActivity;
import com.solrovia.android.moboplay.update.UpdateManager;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab view: the home and game tabs list apps from the server, the me tab
 * lists the program's own screens with their counts. The tab bar's buttons have the ids home,
 * me and game.
 */
class MessageBean {

	private static final int PAGE_SIZE = 20;
	private static final int[] TABS = { R.id.home, R.id.me, R.id.game };

	private final Context context;
	private View view;
	private FrameLayout content;
	private ListView homeList;
	private ListView gameList;
	private ListView meList;
	private PagedAppList homeApps;
	private PagedAppList gameApps;
	private ArrayAdapter<String> meAdapter;
	private final List<String> meEntries = new ArrayList<String>();
	private int current = -1;

	MessageBean(Context context) {
		this.context = context;
	}

	void load() {
		view = View.inflate(context, R.layout.main_tab_view, null);
		content = (FrameLayout) view.findViewById(R.id.main_tab_content);
		for (final int id : TABS) {
			view.findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(id);
				}
			});
		}
		view.findViewById(R.id.main_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, SearchActivity.class));
			}
		});
		homeList = newList();
		gameList = newList();
		meList = newList();
		homeApps = new PagedAppList(context, homeList, ServerConfig.baseUrl + "/soft/home", PAGE_SIZE);
		gameApps = new PagedAppList(context, gameList, ServerConfig.baseUrl + "/soft/game", PAGE_SIZE);
		meAdapter = new ArrayAdapter<String>(context, R.layout.main_me_item, R.id.title, meEntries);
		meList.setAdapter(meAdapter);
		meList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openMeEntry(position);
			}
		});
		homeApps.load(null);
		gameApps.load(null);
		refresh();
	}

	private ListView newList() {
		ListView list = new ListView(context);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setVisibility(View.GONE);
		content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return list;
	}

	View getView() {
		return view;
	}

	/**
	 * Shows the tab with the id (home, me or game).
	 */
	void select(int id) {
		if (view == null) {
			return;
		}
		current = id;
		homeList.setVisibility(id == R.id.home ? View.VISIBLE : View.GONE);
		meList.setVisibility(id == R.id.me ? View.VISIBLE : View.GONE);
		gameList.setVisibility(id == R.id.game ? View.VISIBLE : View.GONE);
		for (int tab : TABS) {
			view.findViewById(tab).setSelected(tab == id);
		}
		MainStateStore.getInstance(context).setLastTab(id);
		if (id == R.id.me) {
			refresh();
		}
	}

	int getSelected() {
		return current;
	}

	/**
	 * Scrolls the shown tab's list to the position.
	 */
	void scrollTo(int position) {
		ListView list = current == R.id.me ? meList : current == R.id.game ? gameList : homeList;
		if (list != null) {
			list.setSelection(position);
		}
	}

	/**
	 * Recounts the me tab's entries and redraws the app rows.
	 */
	void refresh() {
		if (view == null) {
			return;
		}
		meEntries.clear();
		meEntries.add(context.getString(R.string.mobo_me_updates, UpdateManager.getInstance(context).getUpdateCount()));
		meEntries.add(context.getString(R.string.mobo_me_downloads, DownloadManager.getInstance().getTasks().size()));
		meEntries.add(context.getString(R.string.sns_app_uninstall));
		meEntries.add(context.getString(R.string.mobo_me_messages, MessageStore.getInstance(context).getUnreadCount()));
		meEntries.add(context.getString(R.string.sns_setting));
		meEntries.add(context.getString(R.string.feedback_title));
		meEntries.add(context.getString(R.string.more_about));
		meAdapter.notifyDataSetChanged();
		homeApps.getAdapter().notifyDataSetChanged();
		gameApps.getAdapter().notifyDataSetChanged();
	}

	/**
	 * After app, update and download changes: the rows and counts again; empty lists are read
	 * again from the server.
	 */
	void reload() {
		if (view == null) {
			return;
		}
		if (homeApps.getApps().isEmpty()) {
			homeApps.load(null);
		}
		if (gameApps.getApps().isEmpty()) {
			gameApps.load(null);
		}
		refresh();
	}

	private void openMeEntry(int position) {
		Class<? extends Activity> target;
		switch (position) {
		case 0:
			target = SoftUpgradedActivity.class;
			break;
		case 1:
			target = DownLoadManageActivity.class;
			break;
		case 2:
			target = SoftInstalledActivity.class;
			break;
		case 3:
			target = MessageListActivity.class;
			break;
		case 4:
			target = SettingsActivity.class;
			break;
		case 5:
			target = UserFeedbackActivity.class;
			break;
		default:
			target = AboutActivity.class;
			break;
		}
		context.startActivity(new Intent(context, target));
	}

	/**
	 * Every touch of the main screen passes here; the tabs' own views handle their touches, so
	 * nothing more is done with it.
	 */
	void onTouch(MotionEvent event) {
	}

	void release() {
		if (homeApps != null) {
			homeApps.release();
			gameApps.release();
		}
		if (content != null) {
			content.removeAllViews();
		}
		view = null;
	}
}
