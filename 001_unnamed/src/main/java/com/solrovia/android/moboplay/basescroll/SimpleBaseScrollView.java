/*
 * Builds a page from the simple_base_scroll layout: a scroll view with header and content areas, a
 * header bar and a bottom bar, filled with views that an ISimpleBaseScrollContainer supplies. init
 * must run first; it inflates the layout, finds the views, attaches listeners and adds the
 * container's views. initLayout then sizes the content area to the visible window between the two
 * bars. setHeadDrawableAlpha sets the header bar's alpha. The public methods show and hide the
 * loading and error layers, and release drops the container and root view.
 */
package com.solrovia.android.moboplay.basescroll;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.elraria.nmarket.R;

public class SimpleBaseScrollView {

	/**
	 * The header alpha to reapply in onResume; -1 means none is stored.
	 */
	int mHeaderAlpha = -1;
	LinearLayout mScrollHeaderContainer;
	View headerBarView;
	LinearLayout mHeaderBarContainer;
	private LinearLayout mBottomContainer;
	private float headHeightScale = 0f;
	private MainScrollView mScrollView;
	private ImageView mHeaderImage;
	private LinearLayout mScrollContentContainer;
	private FrameLayout mScrollHeadBgContainer;
	private FrameLayout mLoadingLayer;
	private TextView mErrorText;
	private View mErrorView;
	private TextView mErrorBtn;
	LoadingView mLoadingView;
	View mRootView;
	ISimpleBaseScrollContainer mContainer;
	/**
	 * 0 until initLayout runs.
	 */
	private int mContainerHeight = 0;

	/**
	 * Needs mRootView and mContainer, which init sets just before this call.
	 */
	private void findViews() {
		mScrollHeaderContainer = (LinearLayout) mRootView
				.findViewById(R.id.scroll_header_container);
		mHeaderBarContainer = (LinearLayout) mRootView
				.findViewById(R.id.header_bar_container);
		mBottomContainer = (LinearLayout) mRootView
				.findViewById(R.id.bottom_container);
		mScrollContentContainer = (LinearLayout) mRootView
				.findViewById(R.id.view_content);
		mScrollView = (MainScrollView) mRootView
				.findViewById(R.id.sticky_scrollview);
		mHeaderImage = (ImageView) mRootView
				.findViewById(R.id.scroll_header_image_bg);
		mLoadingLayer = (FrameLayout) mRootView.findViewById(R.id.loading_layer);
		mLoadingView = new LoadingView(mContainer.getActivity());
		mErrorView = mRootView.findViewById(R.id.error_layer);
		mErrorText = (TextView) mRootView.findViewById(R.id.error_text);
		mErrorBtn = (TextView) mRootView.findViewById(R.id.error_button);
		mScrollHeadBgContainer = (FrameLayout) mRootView
				.findViewById(R.id.scroll_header_bg_container);
	}

	/**
	 * Reads measured heights, so it gives useful sizes only after layout. The content gets the
	 * visible height minus both bars: 1800 - 150 - 120 = 1530. With no container the frame stays
	 * empty, so the result is minus the bars' total.
	 */
	final void initLayout() {
		int headerBarHeight = mHeaderBarContainer.getHeight();
		Rect outRect = new Rect();
		if (mContainer != null) {
			mContainer.getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(outRect);
		}
		// 系统高度 - 标题高度 - 底栏高度
		int marginHeight = outRect.height() - headerBarHeight
				- mBottomContainer.getHeight();
		// 设置成中间的高度
		View content = mRootView.findViewById(R.id.view_content);
		ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
		layoutParams.height = marginHeight;
		content.setLayoutParams(layoutParams);
		// 中间高度保存起来
		mContainerHeight = marginHeight;
		// 计算图片高度(如果有图片的话)
		int bgHeight = mHeaderImage.getHeight();
		// With no image height, nothing is resized. With a header child, the container is asked to
		// lay it out; otherwise the header container takes the image height.
		if (bgHeight == 0) {
			bgHeight = mScrollHeaderContainer.getHeight();
		} else if (mScrollHeaderContainer.getChildCount() > 0
				&& mContainer != null) {
			mContainer.requestHeadLayout(bgHeight);
		} else {
			layoutParams = mScrollHeaderContainer.getLayoutParams();
			layoutParams.height = bgHeight;
			mScrollHeaderContainer.setLayoutParams(layoutParams);
		}
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Keeps the color's RGB and puts alpha in the top byte, so 128 yields 0x80 followed by the
	 * RGB. Alpha must stay within 0 to 255, because higher bits are shifted out of the int.
	 */
	final void setHeadDrawableAlpha(int alpha) {
		if (headerBarView == null) {
			return;
		}
		Resources resources = mContainer.getActivity().getResources();
		int color = resources.getColor(R.color.common_title_front_yellow) & 0x00ffffff;
		color = color | (alpha << 24);
		headerBarView.setBackgroundColor(color);
	}

	private void setListener() {
		// Each listener gets this object so it can reach the views and fields here.
		mScrollView.setOnScrollListener(new ScrollListenerImpl(this));
		mErrorBtn.setOnClickListener(new ErrorButtonClickListener(this));
		mRootView.getViewTreeObserver().addOnPreDrawListener(
				new PreDrawListenerImpl(this));
	}

	/**
	 * Adds each view the container provides and skips nulls. The header bar is made transparent
	 * before it is added at full size.
	 */
	private void setViews() {
		// 由具体的子view设置头部
		View headView = mContainer.getScrollHeaderView();
		if (headView != null) {
			mScrollHeaderContainer.addView(headView);
		}
		// 头部Bar
		headerBarView = mContainer.getHeaderBarView();
		if (headerBarView != null) {
			setHeadDrawableAlpha(0);
			mHeaderBarContainer
					.addView(
							headerBarView,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
		}

		mScrollView.setVerticalScrollBarEnabled(false);

		View contentView = mContainer.getContentView();
		if (contentView != null) {
			mScrollContentContainer.addView(contentView);
		}
		View bottomView = mContainer.getBottomView();
		if (bottomView != null) {
			mBottomContainer.addView(bottomView);
		}
	}

	public void addHeaderBgView(View headerBgView) {
		mScrollHeadBgContainer.addView(headerBgView);
	}

	public MainScrollView getBaseScrollView() {
		return mScrollView;
	}

	public int getContainerHeight() {
		return mContainerHeight;
	}

	public LinearLayout getHeadBarContainer() {
		return mScrollHeaderContainer;
	}

	public View getView() {
		return mRootView;
	}

	public void hideErrorPage() {
		mErrorView.setVisibility(View.GONE);
	}

	public void init(ISimpleBaseScrollContainer container) {
		mContainer = container;
		// Order matters: findViews needs mContainer, and setListener and setViews need the views
		// it finds.
		mRootView = View.inflate(mContainer.getActivity().getBaseContext(),
				R.layout.simple_base_scroll, null);
		headHeightScale = container.getHeadHeightScale();
		findViews();
		setListener();
		setViews();
	}

	public void onResume() {
		if (mHeaderAlpha != -1) {
			setHeadDrawableAlpha(mHeaderAlpha);
		}
	}

	/**
	 * The alpha change reads resources through mContainer, so it has to run before mContainer is
	 * cleared.
	 */
	public void release() {
		setHeadDrawableAlpha(255);
		mContainer = null;
		mRootView = null;
	}

	public void requestInitLayout() {
		initLayout();
	}

	public void setHeaderBg(Drawable bgDrawable) {
		mHeaderImage.setImageDrawable(bgDrawable);
	}

	public void setHeaderBgByUrl(String url) {
		ImageLoader.displayImage(mHeaderImage, url, R.drawable.default_img);
	}

	/**
	 * Forces the header bar opaque and routes the loading view's retry back to this page.
	 */
	public void showErrorPage() {
		setHeadDrawableAlpha(255);
		mHeaderBarContainer.invalidate();
		mLoadingView
				.setRetryCallback(new ErrorRetryCallback(this));
	}

	public void showLoading(boolean isShow) {
		if (isShow) {
			hideErrorPage();
			mLoadingLayer.setVisibility(View.VISIBLE);
			// The loading view is added only when the layer is empty, because a view can have just
			// one parent. Hiding removes it, so the next show adds it again.
			if (mLoadingLayer.getChildCount() == 0) {
				View loadingView = mLoadingView.getView();
				mLoadingLayer.addView(loadingView);
			}
			mLoadingView.showLoading();
		} else {
			mLoadingLayer.removeAllViews();
			mLoadingLayer.setVisibility(View.GONE);
		}
	}

}
