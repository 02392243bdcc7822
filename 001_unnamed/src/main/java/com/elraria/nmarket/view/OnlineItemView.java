/*
 * Row view that shows two app entries side by side, each kept in an OnlineItemHolder over the
 * left_item and right_item children. Construction creates both holders, fetches the shared
 * download host and manager, and registers state and package listeners with the app's listener
 * registry. onFinishInflate then fills each holder's widgets, and only after that can setItems
 * bind AppItem data. Binding starts an async icon task, fills the text, rating and
 * DownloadLayoutView, and sets a click listener that carries the item's position. Static accessors
 * expose private state to the listener and task classes that receive this view.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.PackageChangeListener;
import unnamed.AppStateListener;
import unnamed.UpdateCountNotifier;
import unnamed.UpdateCountListener;
import unnamed.DownloadManager;
import unnamed.DownloadHost;
import unnamed.AppItem;
import unnamed.DownloadOrigin;
import unnamed.CommonUtils;
import unnamed.DownloadCallback;
import unnamed.OnlineItemStateListener;
import unnamed.OnlineItemPackageListener;
import unnamed.OnlineItemUpdateCountListener;
import unnamed.OnlineItemIconTask;
import unnamed.OnlineItemClickListener;
import unnamed.OnlineItemHolder;

public class OnlineItemView extends RelativeLayout {
	/**
	 * These hold the AppItems last bound to each side, and the listener and task classes read them
	 * through the static accessors below.
	 */
	private AppItem leftApp;
	private AppItem rightApp;
	/**
	 * This callback is handed to each DownloadLayoutView when it is bound, so setCallback must
	 * come before setItems; otherwise null is passed.
	 */
	private DownloadCallback callback;
	private OnlineItemHolder leftHolder;
	private OnlineItemHolder rightHolder;
	/**
	 * Stored by setIcon and read through getIcon; this one field serves both holders.
	 */
	private Bitmap icon;

	private DownloadHost downloadSession;
	private DownloadManager downloadManager;
	private int position;

	public OnlineItemView(Context context) {
		super(context);
		init();
	}

	public OnlineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OnlineItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		leftHolder = new OnlineItemHolder(this);
		rightHolder = new OnlineItemHolder(this);
		downloadSession = ElrariaMarketApp.getInstance().getAppManagerBase();
		downloadManager = downloadSession.getNotifier();
		// Field initializers run before this constructor body, so stateListener and
		// packageListener are already created when they are registered here.
		ElrariaMarketApp.getInstance().getListenerRegistry().addStateListener(stateListener);
		ElrariaMarketApp.getInstance().getListenerRegistry().addPackageListener(packageListener);

	}

	/**
	 * Widgets are looked up inside the holder's own root, so the same ids in the left and right
	 * halves resolve to separate views.
	 */
	private static void initHolder(OnlineItemHolder holder, View root) {
		holder.iconView = (ImageView) root.findViewById(R.id.appIcon);
		holder.nameText = (TextView) root.findViewById(R.id.app_name);
		holder.ratingBar = (RatingBar) root.findViewById(R.id.app_star);
		holder.infoText = (TextView) root.findViewById(R.id.app_info);
		holder.downloadLayout = (DownloadLayoutView) root.findViewById(R.id.l_download);

	}

	/**
	 * The icon loads through runAsync while the text, rating and download state are set right
	 * away. The click listener is recreated on each bind so it carries the current app and pos.
	 */
	private void bindHolder(OnlineItemHolder holder, AppItem app, int pos) {
		CommonUtils.runAsync(new OnlineItemIconTask(this, app, holder));

		holder.nameText.setText(app.title);
		holder.ratingBar.setRating(app.rating);
		// The app_info format string receives the raw sizeText first, then the byte count passed
		// through CommonUtils.formatSize.
		holder.infoText.setText(String.format(getContext().getString(R.string.app_info), app.sizeText,
				CommonUtils.formatSize(app.sizeBytes)));
		holder.downloadLayout.bindApp(app, DownloadOrigin.ONLINE_ITEM, callback);
		// The download layout is bound to the app first, then given its pay state, then refreshed,
		// in that order.
		holder.downloadLayout.updatePayState(app.paid, true);
		holder.downloadLayout.refreshState();

		holder.rootView.setOnClickListener(new OnlineItemClickListener(this, app, pos));

	}

	/**
	 * pos is the left item's index and the right item is bound as pos + 1, so pos 6 gives the
	 * right click listener 7. A null left is skipped, and the left holder keeps whatever it showed
	 * before.
	 */
	public final void setItems(final AppItem left, final AppItem right, final int pos) {
		position = pos;
		if (left != null) {
			leftApp = left;

			bindHolder(leftHolder, left, pos);
		}
		if (right == null) {
			// INVISIBLE rather than GONE keeps the empty right slot's space in the layout, and
			// removing its click listener stops taps on the blank area.
			for (int i = 0, n = ((ViewGroup) rightHolder.rootView).getChildCount(); i < n; i++) {
				((ViewGroup) rightHolder.rootView).getChildAt(i).setVisibility(INVISIBLE);
			}
			rightHolder.rootView.setOnClickListener(null);
		} else {
			rightApp = right;
			// A recycled row may have hidden these children on an earlier call with a null right,
			// so they are made visible again before binding.
			for (int i = 0, n = ((ViewGroup) rightHolder.rootView).getChildCount(); i < n; i++) {
				((ViewGroup) rightHolder.rootView).getChildAt(i).setVisibility(VISIBLE);
			}
			bindHolder(rightHolder, right, pos + 1);
		}
	}

	/**
	 * Each listener receives this view; stateListener and packageListener are registered in init.
	 */
	private AppStateListener stateListener = new OnlineItemStateListener(this);

	private PackageChangeListener packageListener = new OnlineItemPackageListener(this);

	private UpdateCountListener downloadObserver = new OnlineItemUpdateCountListener(this);

	public final void setIcon(final Bitmap icon) {
		this.icon = icon;
	}

	public final void setCallback(final DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftHolder.rootView = findViewById(R.id.left_item);
		initHolder(leftHolder, leftHolder.rootView);
		rightHolder.rootView = findViewById(R.id.right_item);
		initHolder(rightHolder, rightHolder.rootView);

	}

	/**
	 * Removes only downloadObserver from the UpdateCountNotifier singleton.
	 */
	public final void unregister() {
		UpdateCountNotifier.getInstance().removeListener(downloadObserver);
	}

	// Accessors used by the listener and task classes.
	public static int getPosition(OnlineItemView view) {
		return view.position;
	}

	public static Bitmap getIcon(OnlineItemView view) {
		return view.icon;
	}

	public static DownloadManager getDownloadManager(OnlineItemView view) {
		return view.downloadManager;
	}

	public static AppItem getLeftApp(OnlineItemView view) {
		return view.leftApp;
	}

	public static OnlineItemHolder getLeftHolder(OnlineItemView view) {
		return view.leftHolder;
	}

	public static AppItem getRightApp(OnlineItemView view) {
		return view.rightApp;
	}

	public static OnlineItemHolder getRightHolder(OnlineItemView view) {
		return view.rightHolder;
	}

	public static void bindHolderFor(OnlineItemView view, OnlineItemHolder holder, AppItem app, int pos) {
		view.bindHolder(holder, app, pos);
	}

}
