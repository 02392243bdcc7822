/*
 * Shows one topic's detail page inside a SimpleBaseScrollView that calls back into this activity,
 * as its ISimpleBaseScrollContainer, for the header bar, the content list and the scroll header.
 * onCreate reads the launch intent (URL, from, collid, notification extras), builds the scroll
 * view and header, registers for like, unlike and one-key-down events, then starts loading through
 * topicLoader. topicLoader is only created in getContentView, so the container must have asked for
 * the content view before loadData runs. Scrolling fades the title in, and the back key goes
 * through handleBack. onDestroy unregisters the listeners, may report how far the reader got, and
 * releases the views and the loader.
 */
package com.solrovia.android.moboplay.topic.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.basescroll.ISimpleBaseScrollContainer;
import com.solrovia.android.moboplay.basescroll.ScrollListView;
import com.solrovia.android.moboplay.basescroll.SimpleBaseScrollView;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.core.StatHelper;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.android.moboplay.topic.TopicHeader;
import com.solrovia.android.moboplay.topic.TopicScrollHeader;
import com.solrovia.android.moboplay.topic.model.TopicInfo;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.elraria.nmarket.R;

import java.net.URLDecoder;
import com.solrovia.android.moboplay.common.BackClickListener;

public class TopicDetailListActivity extends NdAnalyticsActivity implements ISimpleBaseScrollContainer, EventListener {
    /**
     * Assigned, bound to the list and given its load callback in getContentView; it stays null
     * until the container has requested the content view.
     */
    private TopicLoader topicLoader;
    TopicScrollHeader scrollHeader;
    SimpleBaseScrollView scrollView;
    Context context;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton shareButton;
    private String url;
    private String from;
    ScrollListView listView;
    private int operation;
    private boolean fromNotification;
    private int messageId;
    /**
     * Used here only as the page size passed to StatHelper.reportPosition in onDestroy.
     */
    private final int pageSize = 20;
    TopicHeader headerView;
    TopicInfo topic;
    TopicDetailAdapter adapter;

    /**
     * Reads the op code (-1 when absent) that handleBack later uses. For notification launches it
     * logs three events against a positive push ID and cancels the notification. Any exception is
     * printed and swallowed, so a malformed intent cannot stop onCreate.
     */
    private void handleIntent() {
        try {
            operation = getIntent().getIntExtra("op", -1);
            fromNotification = getIntent().getBooleanExtra("isFromNotification",
                    false);

            if (fromNotification) {

                int id = getIntent().getIntExtra("ID", 0);
                if (id > 0) {
                    EventLogger.logEvent(this,
                            2001068, id + "");
                    EventLogger.logEvent(this,
                            2001048, id + "");
                    // Uses the context field rather than this; parseIntent, which onCreate calls
                    // earlier, has already set it.
                    EventLogger.logEvent(context,
                            2008990, id + "");
                }
                cancelNotification();
            }

            // Runs for every launch, not only notification ones; without the extra, messageId is 0
            // and that value is what gets reported.
            messageId = getIntent().getIntExtra("MessageID", 0);
            NotifyManager.getInstance().reportOpened(this, messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the notification posted under the app_notify_push string resource ID and reports the
     * push ID as opened when the extra exists. For a notification launch this is a second
     * reportOpened call, separate from the MessageID report in handleIntent.
     */
    private void cancelNotification(){

        NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationMgr.cancel(R.string.app_notify_push);
        int mPushId = getIntent().getIntExtra("ID", -1);
        if (mPushId != -1) {
            NotifyManager.getInstance().reportOpened(this, mPushId);
        }
    }

    final void checkFrom() {
        if (from != null && from.length() <= 0) {
        }
    }

    private void registerEvents() {
        EventBus.register(EventType.EVENT_TYPE_LIKE, this);
        EventBus.register(EventType.EVENT_TYPE_UNLIKE, this);
        EventBus.register(EventType.EVENT_TYPE_ONE_KEY_DOWN, this);
    }

    private void unregisterEvents() {
        EventBus.unregister(EventType.EVENT_TYPE_LIKE, this);
        EventBus.unregister(EventType.EVENT_TYPE_UNLIKE, this);
        EventBus.unregister(EventType.EVENT_TYPE_ONE_KEY_DOWN, this);
    }

    /**
     * Runs first in onCreate and also sets context. The URL is rebuilt through RequestParams, and
     * collId is taken from its collid parameter.
     */
    private void parseIntent() {
        context = this;
        url = this.getIntent().getStringExtra("URL");
        from = this.getIntent().getStringExtra("from");
        RequestParams pm = new RequestParams(url);
        collId = pm.getParam("collid");
        url = pm.toString();
    }

    String collId;

    /**
     * Shows the loading state before asking the loader for the same URL; requestRefresh reuses
     * this method.
     */
    private void loadData() {
        scrollView.showLoading(true);
        topicLoader.load(url);
    }

    /**
     * Only a notification launch with op 4 simply finishes; any other op from a notification,
     * including the default -1, goes back to the main screen. For example, op=3 gives
     * finishToMain, op=4 gives finish, and a non-notification launch gives finish.
     */
    final void handleBack() {

        if (fromNotification) {
            if (operation == 3) {
                PandaSpace.finishToMain(this);
            } else if (operation == 4) {
                finish();
            } else {
                PandaSpace.finishToMain(this);
            }
        } else {
            finish();
        }

    }

    /**
     * Until the topic and its content are loaded, the title comes from the URL's title parameter,
     * URL-decoded (for example "Hot%20Games" becomes "Hot Games"), or is blank without it. Once
     * content exists, the topic image becomes the header background.
     */
    final void updateTitle() {
        if (topic == null || topic.content == null) {
            RequestParams params = new RequestParams(url);
            if (params.hasParam("title")) {
                String name = URLDecoder.decode(params
                        .getParam("title"));
                titleView.setText(name);

            } else {
                titleView.setText("");
            }
            return;
        }
        scrollView.setHeaderBgByUrl(topic.imageUrl);
        titleView.setText(topic.title);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getContentView() {
        // Reads scrollView, so it must run after onCreate assigns it. Registering the list as the
        // base scroll view's sub-widget, with pull-to-refresh and focus turned off, lets the outer
        // view drive scrolling.
        View v = View.inflate(context, R.layout.topic_detail_list, null);

        listView = (ScrollListView) v.findViewById(R.id.scroll_list);
        listView.setPullEnable(false);
        listView.setFocusable(false);
        listView.setParentScrollView(scrollView.getBaseScrollView());
        scrollView.getBaseScrollView().setSubScrollWidget(listView);
        topicLoader = new TopicDetailLoader(this, this);
        topicLoader.bindListView(listView);
        topicLoader.initialize();
        topicLoader.setLoadListener(new LoadCallback(this));
        return v;
    }

    @Override
    public float getHeadHeightScale() {
        return 0.461f;
    }

    @Override
    public View getHeaderBarView() {
        View titleBar = View.inflate(context, R.layout.topic_header_bar, null);
        titleView = (TextView) titleBar.findViewById(R.id.rank_title_text);
        titleView.setClickable(false);
        // The title starts fully transparent; onScrollChanged raises its alpha as the page
        // scrolls.
        titleView.setTextColor(Color.argb(0, 255, 255, 255));
        backButton = (ImageButton) titleBar.findViewById(R.id.rank_bar_back_button);

        BackClickListener backClickListener = new BackClickListener(this);
        // The title text shares the back listener, so tapping the title also goes back.
        backButton.setOnClickListener(backClickListener);
        titleView.setOnClickListener(backClickListener);

        shareButton = (ImageButton) titleBar.findViewById(R.id.button_share);
        ShareClickListener shareClickListener = new ShareClickListener(this);
        shareButton.setOnClickListener(shareClickListener);
        return titleBar;
    }

    @Override
    public View getScrollHeaderView() {

        // The header is kept for requestHeadLayout and for the position report in onDestroy, but
        // null is returned, so the container receives no scroll header view.
        scrollHeader = new TopicScrollHeader(context);
        scrollHeader.setScrollListener(new HeaderScrollListener(this));

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        StatHelper.init(context);
        parseIntent();

        scrollView = new SimpleBaseScrollView();
        scrollView.init(this);
        // Placeholder header background until updateTitle can use the topic's image.
        Drawable drawable = getResources().getDrawable(R.drawable.default_img);
        scrollView.setHeaderBg(drawable);

        handleIntent();

        this.setContentView(scrollView.getView());
        headerView = new TopicHeader(context);
        scrollView.addHeaderBgView(headerView.getView());
        // The count extra (0 when absent) is passed to the adapter, which starts disabled.
        int count = getIntent().getIntExtra("count", 0);
        adapter = new TopicDetailAdapter(this,count);
        adapter.setEnabled(false);
        EventLogger.logEvent(this, 2010000);
        registerEvents();

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterEvents();
        // Reports the position only when the reader stopped part way. With 20 items, position 7 is
        // reported, but 0 or 20 is not. scrollHeader must be non-null here, so getScrollHeaderView
        // must have run.
        if (scrollHeader.getCurrentPosition() != scrollHeader.getTotalCount() && scrollHeader.getCurrentPosition() != 0) {
            StatHelper.reportPosition(String.valueOf(scrollHeader.getTopicId()),
                    scrollHeader.getCurrentPosition(), pageSize);
        }
        if (scrollView != null) {
            scrollView.release();
        }
        if (headerView != null) {
            headerView.release();
        }
        if (adapter != null) {
        }
        if (topicLoader != null) {
            topicLoader.release();
        }
        scrollView = null;
        context = null;

        topic = null;
    }

    @Override
    public void onEvent(EventType eventType, Intent intent) {

        // Apart from this debug log, none of the three registered event types leads to any action
        // in this method.
        Logger.debug("TopicActivity", "eventType=" + eventType);
        if (eventType == EventType.EVENT_TYPE_LIKE || eventType == EventType.EVENT_TYPE_UNLIKE
                || eventType == EventType.EVENT_TYPE_ONE_KEY_DOWN) {
            if (topic != null) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            handleBack();
        }

        return handled ? true : super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollChanged(float progress) {

        // Maps scroll progress to the title's alpha, so 0 is invisible, 0.5 gives alpha 127 and 1
        // gives opaque white.
        titleView.setTextColor(Color.argb((int) (progress * 255), 255, 255, 255));
    }

    @Override
    public void requestHeadLayout(int height) {
        // Both header views get the same height, then the outer view scrolls back to the top.
        headerView.setHeight(height);
        scrollHeader.setHeight(height);
        scrollView.getBaseScrollView().smoothScrollTo(0, 0);

    }

    @Override
    public void requestRefresh() {

        loadData();
    }

}
