/*
 * Shows a pull-to-refresh topic list whose content comes from a URL handed over in the launching
 * intent. onCreate logs an event and reads the "name" and "URL" extras. It runs the URL through
 * RequestParams and picks a title: the extra first, then a decoded "title" URL parameter, then a
 * string resource. It then sets up the title bar and gives the list view and URL to a
 * TopicListLoader, which starts loading at once. context has to be set before loadExtras, and url
 * has to be resolved before initTopicList builds the loader.
 */
package com.solrovia.android.moboplay.activity;

import android.content.Context;
import android.os.Bundle;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.elraria.nmarket.R;

import java.net.URLDecoder;

/**
 * 本活动页
 * 
 * 
 */
public class ActivityListActivity extends NdAnalyticsActivity {

	private String url;
	private String title;
	private Context context;
	private PullToRefreshListView topicListView;
	TopicListLoader topicLoader;

	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("name");
			url = extras.getString("URL");
		} else {
			title = "";
			url = "";
		}
		// Without extras the url is "", so it passes through RequestParams and later feeds the loader
		// as an empty string rather than null.
		RequestParams params = new RequestParams(url);
		// The loader gets the URL as RequestParams serializes it back, not the raw extra.
		url = params.toString();
		// A null or empty "name" extra falls back to the URL's own "title" parameter, and then to
		// the generic list title.
		if (title == null || title.length() <= 0) {
			if (params.hasParam("title")) {
				// The one-argument URLDecoder.decode turns percent-escapes and '+' back into
				// characters using the platform default charset.
				title = URLDecoder.decode(params.getParam("title"));
			} else {
				title = context.getString(R.string.activity_list);
			}
		}
	}

	private void showTitle() {
		TitleBar.init(this, title, new TitleCallback(this));
	}

	private void setTopBarColor() {
		findViewById(R.id.topBar).setBackgroundColor(getResources().getColor(R.color.android_white));
	}

	private void initTopicList() {
		topicListView = (PullToRefreshListView) findViewById(R.id.topic_list);
		topicLoader = new TopicListLoader(this, context, topicListView, url);
		topicLoader.load();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_activiy);
		
		// This has to be set before loadExtras, which reads the fallback title string through
		// context.
		context = this;
		EventLogger.logEvent(context, 2006002);
		loadExtras();
		showTitle();
		initTopicList();
		setTopBarColor();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (topicListView != null) {
			// Drops the list's child views and the reference once the screen is destroyed.
			topicListView.removeAllViewsInLayout();
			topicListView = null;
		}
	}
}
