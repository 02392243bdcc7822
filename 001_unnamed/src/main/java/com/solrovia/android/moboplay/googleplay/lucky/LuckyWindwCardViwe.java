/*
 * Shows a lucky card in a floating window. The constructor inflates window_view_lucky, binds
 * views, puts a LoadingView into the loading layout and sets click handlers. It then adds the
 * tree, starts requestData, narrows the content in landscape and registers a broadcast receiver on
 * the application context. requestData runs LuckyCardRequest with a RequestCallback, and loadCard
 * runs LuckyCardLoader with a LoadCallback; both wrap this view. Menu, back and configuration
 * changes dismiss the window through LuckyWindowHelper. release drops the loading view and card
 * info, and unregisterScreenReceiver detaches the receiver.
 */
package com.solrovia.android.moboplay.googleplay.lucky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.googleplay.card.LuckyCardInfo;
import com.solrovia.android.moboplay.googleplay.card.LuckyCardRequest;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.elraria.nmarket.R;

public class LuckyWindwCardViwe extends FrameLayout {

	private View mView;
	private Button mCloseBtn;
	/**
	 * The card is shown in mLuckyCardView; mLoadingView is the loading indicator placed in
	 * mLoadingLayout.
	 */
	FrameLayout mLuckyCardView;// 卡片广告view的容器
	/**
	 * Holds the loading indicator that addCardView inserts.
	 */
	LinearLayout mLoadingLayout;
	/**
	 * Parent of the card and error views; adjustCardWidth resizes it in landscape.
	 */
	LinearLayout mContentLayout;
	Button mTryAgainBtn;// 重试按钮
	private LinearLayout mErrorLayout;// 加载卡片失败时，显示错误布局
	private TextView mTitleView;
	LoadingView mLoadingView;
	private FrameLayout mBgLayout;

	LuckyCardInfo mCardInfo;// 卡片广告信息

	/**
	 * Both flags are cleared by release, but only when a loading view still exists.
	 */
	boolean mIsLoaded = false;
	boolean mIsShowing = false;

	/**
	 * Set back to 1 by both requestData and loadCard.
	 */
	int mStatus = 1;

	Context mContext;

	public LuckyWindwCardViwe(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public LuckyWindwCardViwe(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public LuckyWindwCardViwe(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	/**
	 * Hides the loading layout and shows the content frame with the card hidden and the error
	 * layout visible.
	 */
	final void showErrorView() {
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        mLuckyCardView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

	/**
	 * Leaves the loading layout's visibility untouched.
	 */
	final void showContent() {
        mContentLayout.setVisibility(View.VISIBLE);
        mLuckyCardView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

	/**
	 * Order matters: bindViews must run before addCardView, setListeners and requestData because
	 * all three use the bound views. mReceiver is already set here, since field initializers run
	 * before the constructor body calls this method.
	 */
	public void initView() {
		mView = View.inflate(mContext, R.layout.window_view_lucky, null);
		bindViews();
		addCardView();
		setListeners();
		
		LuckyWindwCardViwe.this.addView(mView);
		
		requestData();
		
		adjustCardWidth( mContext);
		registerScreenReceiver(mContext);
		
	}

	/**
	 * 横屏的时候，调整卡片window的宽度。
	 */
	public void adjustCardWidth(Context context) {
		// Portrait leaves the width unchanged. In landscape the width is the screen width
		// integer-divided by 3; for example, 1920 becomes 640. The cast uses
		// FrameLayout.LayoutParams, so the content layout's parent must be a FrameLayout.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mContentLayout != null) {
				LayoutParams lp = (LayoutParams) mContentLayout
						.getLayoutParams();

				lp.width = DensityUtil.getScreenWidth(context)/3;

				mContentLayout.setLayoutParams(lp);
			}
		}
	}

	/**
	 * The card info is handed to the loader and is not stored in mCardInfo here.
	 */
	public void loadCard(LuckyCardInfo cardInfo) {
		mStatus = 1;
		LuckyCardLoader.load(mContext, cardInfo,
				new LoadCallback(LuckyWindwCardViwe.this));
	}
	
	protected void bindViews() {

		mTitleView = (TextView) mView.findViewById(R.id.lucky_title_tv);
		mCloseBtn = (Button) mView.findViewById(R.id.close_btn);
		mLuckyCardView = (FrameLayout) mView.findViewById(R.id.lucky_card_view);
		mTryAgainBtn = (Button) mView.findViewById(R.id.try_again_btn);
		mErrorLayout = (LinearLayout) mView.findViewById(R.id.error_layout);

		mLoadingLayout = (LinearLayout) mView.findViewById(R.id.loading);
		mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
		// Created in code rather than found in the layout; addCardView puts its view into
		// mLoadingLayout.
		mLoadingView = new LoadingView(mContext);
		mBgLayout = (FrameLayout) mView.findViewById(R.id.bg_layout);

	}
	
	public void unregisterScreenReceiver(Context context) {
		if (context!=null && mReceiver!=null) {
			// This must use the same application context as registerScreenReceiver. Unregistering a
			// receiver that is not registered throws IllegalArgumentException.
			context.getApplicationContext().unregisterReceiver(mReceiver);
		}
	}
	
	protected void setListeners() {
		mCloseBtn.setOnClickListener(new CloseClickListener(LuckyWindwCardViwe.this));
		mTryAgainBtn
				.setOnClickListener(new TryAgainClickListener(LuckyWindwCardViwe.this));
		mBgLayout.setOnClickListener(new BgClickListener(LuckyWindwCardViwe.this));
	}
	
	private BroadcastReceiver mReceiver = new ScreenReceiver(this);

	/**
	 * Listens for system-dialog close, screen-off and service-state broadcasts.
	 */
	public void registerScreenReceiver(Context context) {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mFilter.addAction(Intent.ACTION_SERVICE_STATE);
		// Registered on the application context, so it outlives this view until
		// unregisterScreenReceiver is called.
		context.getApplicationContext().registerReceiver(mReceiver, mFilter);
	}
	
	protected void addCardView() {
		mLoadingLayout.addView(mLoadingView.getView());
	}
	
	/**
	 * Menu and back share one branch: dismiss the window, then release the loading view and card.
	 * The event still goes to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		//菜单键和back键，消除这个弹出窗口。
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_BACK:
			LuckyWindowHelper.dismiss(mContext);
			release();
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The retry button is disabled before the request is issued.
	 */
	public void requestData() {
		mStatus = 1;
		mTryAgainBtn.setEnabled(false);
		LuckyCardRequest.execute(LuckyCardLoader.getInstance(),
				new RequestCallback(LuckyWindwCardViwe.this));
	}

	/**
	 * mLoadingView is nulled, so a second call skips the loading-view block and only clears
	 * mCardInfo again.
	 */
	public void release() {
		if (mLoadingView != null) {
			mLoadingView.release();
			mLoadingView = null;
			mIsShowing = false;
			mIsLoaded = false;
		}
		mCardInfo = null;
	}
	
	/**
	 * Any configuration change, including rotation, dismisses the window instead of re-laying it
	 * out.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		LuckyWindowHelper.dismiss(mContext);
	}
}
