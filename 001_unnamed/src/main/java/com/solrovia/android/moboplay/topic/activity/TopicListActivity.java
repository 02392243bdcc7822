/*
 * Lists topics in a pull-to-refresh list. onCreate sets the layout, reads the name and URL extras,
 * builds the title bar, then passes the list view and URL to TopicListController, which loads the
 * data. context is assigned before readArguments, which may need it for the default title.
 */
package com.solrovia.android.moboplay.topic.activity;

import android.content.Context;
import android.os.Bundle;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.elraria.nmarket.R;

import java.net.URLDecoder;

public class TopicListActivity extends NdAnalyticsActivity {
    private Context context;
    String title;
    private String url;
    private PullToRefreshListView listView;
    TopicListController adapter;

    /**
     * The title is chosen in this order: the name extra, then the URL-decoded title parameter of
     * the URL, then the topic_list string. Without extras, both title and url start empty.
     */
    private void readArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("name");
            url = extras.getString("URL");
        } else {
            title = "";
            url = "";
        }
        RequestParams pm = new RequestParams(url);
        url = pm.toString();

        if (title == null || title.length() <= 0) {
            if (pm.hasParam("title")) {
                title = URLDecoder.decode(pm.getParam("title"));
            } else {
                title = context.getString(R.string.topic_list);
            }
        }
    }

    private void loadTitle() {
        TitleBar.init(this, title, new TitleCallback(this));
    }

    private void initList() {

        listView = (PullToRefreshListView) findViewById(R.id.topic_list);
        adapter = new TopicListController(this, context, listView,
                url);
        adapter.loadData();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.topic_list_activiy);
        readArguments();
        loadTitle();
        initList();
        EventLogger.logEvent(context, 2006002);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list's child views once the activity is destroyed.
        listView.removeAllViewsInLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the top bar to white on every resume.
        findViewById(R.id.topBar).setBackgroundColor(getResources()
                .getColor(R.color.android_white));
    }
}
