/*
 * Hosts a floating ad window. init inflates the layout, binds its child views, attaches click
 * handlers that each receive this view, and adds the inflated tree to this frame. request logs an
 * event and asks FloatWindowBusiness for an ad under the key from getAdKey. The result goes to an
 * AdRequestCallback that wraps this view and the caller's listener. showErrorView and showContent
 * switch between the error layout and the content frame. closeAd reports a close to whatever
 * IFloatWindowListener was set through setListener.
 */
package com.solrovia.android.moboplay.googleplay.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.callback.ICallbackListener;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.googleplay.lucky.LuckyWindowHelper;
import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowAdView extends FrameLayout {

	private View mView;

	private ImageView close_btn;
	private Button try_again_btn;
	FrameLayout content;
	private LinearLayout bg_layout;
	private LinearLayout error_layout;

	FloatWindowBusiness mBusiness;

	RecommendAdBean mBean;

	/**
	 * Raw list with a read position; showErrorView puts pos back to 0.
	 */
	List mList = new ArrayList();
	int pos = 0;

	/**
	 * Cleared at the start of every request.
	 */
	boolean isTryAgain = false;

	/**
	 * May stay null; closeAd checks it before use.
	 */
	IFloatWindowListener mListener;

	Context mContext;

	public FloatWindowAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public FloatWindowAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public FloatWindowAdView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void findViews() {
		close_btn = (ImageView) mView.findViewById(R.id.close_btn);
		try_again_btn = (Button) mView.findViewById(R.id.try_again_btn);
		content = (FrameLayout) mView.findViewById(R.id.content);
		bg_layout = (LinearLayout) mView.findViewById(R.id.bg_layout);
		error_layout = (LinearLayout) mView.findViewById(R.id.error_layout);
	}

	/**
	 * Order matters: mView must be inflated before findViews, and the views must be found before
	 * setListeners attaches handlers to them.
	 */
	private void init() {
		mBusiness = new FloatWindowBusiness();
		mView = View.inflate(mContext, R.layout.float_window_ad_view, null);
		findViews();
		setViews();
		setListeners();

		this.addView(mView);
	}

	private void setListeners() {
		close_btn.setOnClickListener(new CloseClickListener(this));
		try_again_btn.setOnClickListener(new TryAgainClickListener(this));
		bg_layout.setOnClickListener(new BackgroundClickListener(this));
	}

	private void setViews() {

	}

	/**
	 * Does nothing when no listener is set; the flag is passed through unchanged.
	 */
	public void closeAd(boolean isShowFloatWindow) {
		if (mListener != null) {
			mListener.closedFloatWindow(isShowFloatWindow);
		}
	}

	/**
	 * Menu and back both dismiss the lucky window and close the ad, in opposite order. Home does
	 * nothing here. The event always continues to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			closeAd(true);
			LuckyWindowHelper.dismiss(mContext);
			break;

		case KeyEvent.KEYCODE_BACK:
			LuckyWindowHelper.dismiss(mContext);
			closeAd(true);
			break;

		case KeyEvent.KEYCODE_HOME:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The AdRequestCallback gets both this view and the caller's listener.
	 */
	public void request(ICallbackListener listener) {
		isTryAgain = false;
		EventLogger.logEvent(PandaSpace.appContext, 2009424);
		mBusiness.requestAd(FloatWindowBusiness.getAdKey(),
				new AdRequestCallback(this, listener));
	}

	public void setListener(IFloatWindowListener listener) {
		this.mListener = listener;

	}

	/**
	 * Each view is null-checked because findViewById returns null when the layout lacks that id.
	 */
	public void showErrorView() {
		pos = 0;
		if (error_layout != null) {
			error_layout.setVisibility(View.VISIBLE);
		}
		if (content != null) {
			content.setVisibility(View.GONE);
		}
		if (try_again_btn != null) {
			// Retry is shown on error so the user can request the ad again.
			try_again_btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike showErrorView, this leaves pos unchanged and keeps the retry button visible as well.
	 */
	public void showContent() {
		if (error_layout != null) {
			error_layout.setVisibility(View.GONE);
		}
		if (content != null) {
			content.setVisibility(View.VISIBLE);
		}
		if (try_again_btn != null) {
			try_again_btn.setVisibility(View.VISIBLE);
		}
	}
}
