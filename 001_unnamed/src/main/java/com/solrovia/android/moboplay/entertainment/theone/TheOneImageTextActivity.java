/*
 * Shows an article made of images and text. The Intent gives the content URL, an id and whether
 * the page was opened from a notification, and onCreate builds a list view with an ImageTextHeader
 * on top that ListController fills. The praise button reflects the PraiseManager state for the id;
 * the state read at start is compared with the state in onDestroy, and a change is logged and
 * saved then. A bottom bar shows one BottomPanel at a time with slide-in and slide-out animations.
 * onDestroy also logs how long the page stayed open, in three time bands.
 */
package com.solrovia.android.moboplay.entertainment.theone;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.download.StatusButtonBinder;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.android.moboplay.widget.StatusButton;
import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.BackClickListener;

public class TheOneImageTextActivity extends NdAnalyticsActivity {

    int id;
    private String url;

    ListController listController;
    ListView listView;
    ImageButton praiseButton;

    LinearLayout bottomBar;
    private FrameLayout praiseLayout;
    private FrameLayout shareLayout;

    private boolean fromNotification;
    private int opCode;
    private BottomPanel bottomPanel = null;
    Context context;
    private ImageButton backButton;
    private ImageButton shareButton;
    ImageTextHeader headerView;
    ListLoadListener selectedItem = null;

    /**
     * A state of 1 shows praise_click and any other value shows praise_normal. This stays 2 if
     * readIntent throws before reading the state.
     */
    private int initialPraiseState = 2;

    /**
     * Set when the activity object is created; onDestroy subtracts it to sort the visit into a
     * time band.
     */
    private Long startTime = System.currentTimeMillis();

    /**
     * Runs before initViews, which uses id and url. Any exception is printed, and the fields not
     * yet read keep their defaults, for example id 0 and opCode 0.
     */
    private void readIntent() {
        try {
            this.url = getIntent().getStringExtra("URL");
            this.id = getIntent().getIntExtra("Id", 0);

            this.fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
            this.opCode = getIntent().getIntExtra("op", -1);

            if (this.fromNotification) {
                // context is assigned in onCreate before readIntent runs, so the logger receives
                // the activity here.
                EventLogger.logEvent(context, 2001068);
                EventLogger.logEvent(context, 2001052);
                EventLogger.logEvent(context, 2008990, "theoneImage");
                cancelPushNotification();
            }
            initialPraiseState = PraiseManager.getPraiseState(this, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelPushNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification posted under this string id, then the NotifyManager message
        // whose ID came in the Intent, when one was given.
        notificationManager.cancel(R.string.theone_notify_push);
        try {
            int ID = getIntent().getIntExtra("ID", -1);
            if (ID != -1) {
                NotifyManager.getInstance().cancelMessage(this, ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.button_back);

        this.bottomBar = (LinearLayout) findViewById(R.id.bottom_item);

        this.praiseButton = (ImageButton) findViewById(R.id.top_button_praise);
        shareButton = (ImageButton) findViewById(R.id.top_button_share);

        this.listView = (ListView) findViewById(R.id.theone_imagetext_listview);

        // The header is added to the list before ListController is built on the same list view.
        headerView = new ImageTextHeader(this, id);
        listView.addHeaderView(headerView.getView());

        listController = new ListController(this, listView, url, false);
        praiseLayout = (FrameLayout) findViewById(R.id.layout_praise);
        shareLayout = (FrameLayout) findViewById(R.id.layout_share);
    }

    private void refreshPraiseState() {
        updatePraiseButton();
    }

    private void bindClicks() {
        backButton.setOnClickListener(new BackClickListener(this));
        praiseButton.setOnClickListener(new PraiseClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    private void loadList() {
        listController.load();

    }

    /**
     * When opened from a notification, opCode 4 only finishes this activity, while 3 and any other
     * code return to the main screen through finishToMain. Otherwise super.finish is called. The
     * exit is logged in every case.
     */
    final void exitPage() {
        if (fromNotification) {
            if (opCode == 3) {
                PandaSpace.finishToMain(this);
            } else if (opCode == 4) {
                this.finish();
            } else {
                PandaSpace.finishToMain(this);
            }
        } else {
            super.finish();
        }
        EventLogger.logEvent(context, 2009308);
    }

    public void updatePraiseButton() {
        if (PraiseManager.getPraiseState(this, id) == 1) {
            praiseButton.setImageResource(R.drawable.praise_click);
        } else {
            praiseButton.setImageResource(R.drawable.praise_normal);
        }
    }

    /**
     * A null panel hides the bar and clears the list padding at once. A show request is skipped
     * when the same panel is already VISIBLE; otherwise the bar's content is replaced with a
     * MessageAdapter view and slid in. A hide request slides the bar out and clears the list
     * padding.
     */
    public void showBottomPanel(BottomPanel panel, boolean show, boolean dismissOnOk) {
        if (panel == null) {
            this.bottomBar.setVisibility(View.GONE);
            this.listView.setPadding(0, 0, 0, 0);
        } else {
            // A hide request passes this check only when the bar is not GONE; for example, hiding
            // a bar that is already GONE does nothing, so it is not animated out twice.
            if (show || this.bottomBar.getVisibility() != View.GONE) {
                if (!(show && bottomBar.getVisibility() == View.VISIBLE && this.bottomPanel == panel)) {
                    if (show) {
                        this.bottomPanel = panel;
                        bottomBar.removeAllViews();
                        MessageAdapter ma = new MessageAdapter(this, panel);
                        // When MessageAdapter yields no view, the bar stays empty but is still
                        // animated in.
                        if (ma.getView() != null)
                            bottomBar.addView(ma.getView());
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
                        // dismissOnOk goes to the listener on the slide-in animation.
                        animation.setAnimationListener(new OkClickListener(this, dismissOnOk));
                        bottomBar.startAnimation(animation);
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                        animation.setAnimationListener(new HideAnimationListener(this));
                        this.listView.setPadding(0, 0, 0, 0);
                        bottomBar.startAnimation(animation);
                    }
                }
            }

        }
    }

    /**
     * Also hands the item to the header, once initViews has created it.
     */
    public void setSelectedItem(ListLoadListener item) {
        this.selectedItem = item;
        if (headerView != null) {
            headerView.setListLoadListener(item);
        }
    }

    public void setShareVisible(boolean visible) {
        if (praiseLayout != null && shareLayout != null) {
            if (visible) {
                praiseLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                praiseLayout.setVisibility(View.INVISIBLE);
                shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theone_imagetext_activity);
        context = this;
        readIntent();
        initViews();
        refreshPraiseState();
        bindClicks();
        loadList();
    }

    @Override
    protected void onDestroy() {
        // The state is saved only when it differs from the state at open. A new state of 1 logs
        // one event and 2 logs another; other values are saved without an event.
        int newPraiseState = PraiseManager.getPraiseState(this, id);
        if (initialPraiseState != newPraiseState) {
            if (newPraiseState == 1)
                EventLogger.logEvent(context, 2009306);
            else if (newPraiseState == 2)
                EventLogger.logEvent(context, 2009307);
            PraiseManager.savePraiseState(String.valueOf(id), newPraiseState);
        }
        // Each reference is released and then set to null, so the matching checks skip it
        // afterwards.
        if (listController != null) {
            listController.release();
            listController = null;
        }
        if (headerView != null) {
            headerView.release();
            headerView = null;
        }
        if (listView != null) {
            listView.removeAllViewsInLayout();
            listView = null;
        }

        // The bands are up to 3000 ms, over 3000 up to 10000 ms, and over 10000 ms; for example,
        // 4500 ms logs the middle event.
        Long duration = System.currentTimeMillis() - startTime;
        if (duration <= 3 * 1000) {
            EventLogger.logEvent(context, 2009316);
        } else if (duration > 3 * 1000 && duration <= 10 * 1000) {
            EventLogger.logEvent(context, 2009317);
        } else if (duration > 10 * 1000) {
            EventLogger.logEvent(context, 2009318);
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exitPage runs on the back key's down press, and the key event is then still passed to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // On each resume, a StatusButton with the state id inside the bottom bar is bound again to
        // the current bottomPanel, so it shows the current status when the page comes back.
        View bottomPanelView = bottomBar.findViewById(R.id.state);
        if (bottomPanelView != null && bottomPanelView instanceof StatusButton) {
            StatusButton button = (StatusButton) bottomPanelView;
            StatusButtonBinder.bindStatusButton(context, bottomPanel, button);
        }
        super.onResume();
    }
}
