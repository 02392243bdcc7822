/*
 * Shows a channel list screen. onCreate reads the channel title and URL from the Intent and keeps
 * UrlUtil's default URL when the URL extra is empty. It sets up the title bar, then hands the list
 * view and URL to ChannelListLoader. The activity also listens for network-available events: on
 * one it stops listening and starts a new load of the list, and onDestroy unregisters the
 * listener.
 */
package com.solrovia.android.moboplay.entertainment.theone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsWithSidebarActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.config.UrlUtil;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.elraria.nmarket.R;

public class TheOneChannelActivity extends NdAnalyticsWithSidebarActivity implements EventListener {

    protected Context context;
    /**
     * loadChannelInfo may replace this value before setupList reads it.
     */
    private String channelUrl = UrlUtil.getDefaultUrl();

    private void loadChannelInfo() {
        String url = "";
        String title = "";
        try {
            title = getIntent().getStringExtra("channelTitle");
            url = getIntent().getStringExtra("URL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty URL extra keeps the default, while the title is passed to the title
        // bar as read, even when it is null.
        if (!StringUtil.isEmpty(url)) {
            channelUrl = url;
        }
        TitleBar.init(this, title, new TitleBarListener(this));
    }

    private void setupList() {
        ListView listView = (ListView) findViewById(R.id.scroll_tab_1);
        listView.setDivider(null);
        // Each call builds a new loader, so a call after a network event starts a fresh load of
        // the same URL.
        ChannelListLoader loader = new ChannelListLoader(this, listView, channelUrl);
        loader.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theone_channel);
        context = this;
        // loadChannelInfo must run before setupList, which reads channelUrl.
        loadChannelInfo();
        setupList();

        EventLogger.logEvent(context, 2006004);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(EventType.EVENT_TYPE_NET_AVAILABLE, this);
        super.onDestroy();
    }

    /**
     * The network is back after a failed load: the list is loaded again.
     */
    @Override
    public void onEvent(EventType type, Intent intent) {
        if (type == EventType.EVENT_TYPE_NET_AVAILABLE) {
            // Unregistering before reloading means one registration triggers at most one reload.
            EventBus.unregister(EventType.EVENT_TYPE_NET_AVAILABLE, this);
            setupList();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

}
