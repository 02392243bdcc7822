/*
 * Builds a detail screen from the detail_fragment_base_scroll layout around a
 * DetailScaleAbleScrollView and fills its regions with views from an IBaseScrollContainer. Setup
 * runs in stages: init inflates the root, looks up the containers, creates the loading view,
 * attaches the scroll listener and places the region views. setViewData then asks the container to
 * fill in its data, builds the pager and registers a pre-draw listener. setupScrollView hands the
 * scroll view the activity given to the constructor, the indicator and screenshot set beforehand,
 * and three layout containers. initLayout and requestFootViewLayout size the pager from measured
 * heights, and showLoading toggles a loading layer over the content.
 */
package com.solrovia.android.moboplay.basescroll;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.solrovia.android.moboplay.viewpager.FixedTabsView;
import com.elraria.nmarket.R;

/**
 * 把滚动视图的各个区域组合为一个主要类展示给外部
 */
public class DetailBaseScrollView {

    private DetailScaleAbleScrollView mScrollView;
    IBaseScrollContainer mContainer;

    private LinearLayout mScrollBottomContainer;
    private LinearLayout mBottomContainer;
    LinearLayout mScrollHeaderContainer;
    private ImageView mHeaderImage;

    LinearLayout mHeaderBarContainer;
    Drawable mHeaderBarBgDrawable;
    View mRootView;
    private View mIndicator;
    private View mScreenshot;
    private CustomViewPager mViewPager;
    private String[] mTitleResIds;
    /**
     * Pager height in pixels from initLayout or requestFootViewLayout; 0 until either runs.
     */
    private int mContainerHeight = 0;
    /**
     * Used only by setupScrollView; the container's own activity is used for layout sizing and for
     * the loading view.
     */
    private Activity mActivity;
    private FrameLayout mLoadingLayer;
    private LoadingView mLoadingView;

    public DetailBaseScrollView(Activity activity) {
        mActivity = activity;
    }

    /**
     * 查找视图布局组件
     */
    private void findViews() {
        mScrollHeaderContainer = (LinearLayout) mRootView
                .findViewById(R.id.scroll_header_container);
        mScrollBottomContainer = (LinearLayout) mRootView
                .findViewById(R.id.scroll_bottom_container);
        mHeaderBarContainer = (LinearLayout) mRootView
                .findViewById(R.id.header_bar_container);
        mBottomContainer = (LinearLayout) mRootView.findViewById(R.id.bottom_container);
        mScrollView = (DetailScaleAbleScrollView) mRootView.findViewById(R.id.sticky_scrollview);
        mHeaderImage = (ImageView) mRootView.findViewById(R.id.scroll_header_image_bg);
        mLoadingLayer = (FrameLayout) mRootView.findViewById(R.id.loading_layer);
        // This reads mContainer, so findViews must run after init has stored the container.
        mLoadingView = new LoadingView(mContainer.getActivity());
    }

    /**
     * 计算整理滚动区域布局
     */
    final void initLayout() {
        int height = mHeaderBarContainer.getHeight();
        //获得窗口的高度
        Rect rect = new Rect();
        Activity activity = mContainer.getActivity();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        FixedTabsView titlebar = (FixedTabsView) mRootView.findViewById(R.id.tabsview);
        //设置滚动区域的高度
        int containerHeight = rect.height() - height - titlebar.getHeight();
        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.viewflow);
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.height = containerHeight;
        mViewPager.setLayoutParams(layoutParams);
        mContainerHeight = containerHeight;
        mScrollView.smoothScrollTo(0, 0);
    }


    /**
     * 创建滚动区域的pager
     */
    private void initPager() {
        PagerAdapter adapter = mContainer.getPagerAdapter();
        if (adapter != null) {
            mTitleResIds = mContainer.getTitleRes();
            CustomPagerAdapter.initFixedViewFlow(mContainer.getActivity(), mRootView, mTitleResIds, adapter, 0);
        }
    }

    /**
     * 设置滚动监听
     */
    private void setListener() {
        // No pre-draw listener is added here; setViewData adds it once the container's data is
        // set.
        mScrollView.setOnScrollListener(new DetailBaseScrollListener(this));
    }

    /**
     * 依据策略，设置各个区域的视图组件，当滚动区域变化时，会有监听类来修正看具体情况
     */
    private void setViews() {
        View scrollHeaderView = mContainer.getScrollHeaderView();
        if (scrollHeaderView != null) {
            mScrollHeaderContainer.addView(scrollHeaderView);
        }

        View headerBarView = mContainer.getHeaderBarView();
        if (headerBarView != null) {
            mHeaderBarBgDrawable = headerBarView.getBackground();
            // Alpha 0 of 0 to 255 hides the header bar background at first.
            if (mHeaderBarBgDrawable != null)
                mHeaderBarBgDrawable.setAlpha(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mHeaderBarContainer.addView(headerBarView, params);
        }

        mScrollView.setVerticalScrollBarEnabled(false);

        View bottomView = mContainer.getBottomView();
        if (bottomView != null) {
            mBottomContainer.addView(bottomView);
        }


        //显示或隐藏头部背景图片
        if (mContainer.isShowHeaderImage()) {
            mHeaderImage.setVisibility(View.VISIBLE);
        } else {
            mHeaderImage.setVisibility(View.GONE);

        }
    }

    //按照滚动策略，得到滚动视图
    public DetailScaleAbleScrollView getBaseScrollView() {
        return mScrollView;
    }

    //得到滚动区域的高度
    public int getContainerHeight() {
        return mContainerHeight;
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    /**
     * Delegates to the scroll view, so it needs init to have run and release not to have cleared
     * mScrollView.
     */
    public DetailScaleAbleScrollView.TopViewState getTopViewState() {
        return mScrollView.getTopViewState();
    }

    public View getView() {
        return mRootView;
    }


    //得到viewpage
    public CustomViewPager getViewPager() {
        return mViewPager;
    }


    /**
     * 初始化时，需要传递派生类
     */
    public void init(IBaseScrollContainer container) {
        mContainer = container;
        mRootView = View.inflate(mContainer.getActivity().getBaseContext(), R.layout.detail_fragment_base_scroll, null);
        findViews();
        setListener();
        setViews();
    }

    public void release() {
        if (mRootView instanceof ViewGroup) {
            ((ViewGroup) mRootView).removeAllViewsInLayout();
        }
        mScrollView = null;
        mContainer = null;
        mScrollHeaderContainer = null;
        mHeaderBarContainer = null;
        mHeaderBarBgDrawable = null;
        mHeaderImage = null;
        mBottomContainer = null;
    }

    public void resetTopView() {
        mScrollView.resetTopView();
    }


    /**
     * 初始化布局
     */
    public void requestInitLayout() {
        initLayout();
    }

    /**
     * Repeats the initLayout height calculation but also shows or hides footView and does not
     * scroll back to the top.
     */
    public void requestFootViewLayout(boolean isApp) {
        int height = mHeaderBarContainer.getHeight();
        //获得窗口的高度
        Rect rect = new Rect();
        Activity activity = mContainer.getActivity();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        FixedTabsView titlebar = (FixedTabsView) mRootView.findViewById(R.id.tabsview);
        //设置滚动区域的高度
        int containerHeight = rect.height() - height - titlebar.getHeight();

        if (isApp) {
            mRootView.findViewById(R.id.footView).setVisibility(View.VISIBLE);
            // When the foot view is shown, 50dp converted to pixels by DensityUtil.dip2px is taken
            // from the pager height. Example: at 3 pixels per dp, 1650 - 150 = 1500.
            containerHeight -= DensityUtil.dip2px(50.0F);
        } else {
            mRootView.findViewById(R.id.footView).setVisibility(View.GONE);
        }


        // Looked up again so this method also works when initLayout has not run yet.
        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.viewflow);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = containerHeight;
        mViewPager.setLayoutParams(params);
        mContainerHeight = containerHeight;
    }

    public void setHeaderBg(Drawable bg) {
        mHeaderImage.setImageDrawable(bg);
    }


    public void setHeaderBgByUrl(String url) {
        ImageLoader.displayImage(mHeaderImage, url, R.drawable.default_img, false, true);
    }


    /**
     * Stored only; it takes effect when setupScrollView passes it on, so it must be set before
     * that call.
     */
    public void setIndicator(View indicator) {
        mIndicator = indicator;
    }


    public void setScaleListener(DetailScaleAbleScrollView.ScaleListener listener) {
        mScrollView.setScaleListener(listener);
    }


    /**
     * Like the indicator, this must be set before setupScrollView, or null is passed to the scroll
     * view.
     */
    public void setScreenshotView(View screenshot) {
        mScreenshot = screenshot;
    }

    /**
     * Needs init to have run first. The container fills its region views before the pager is
     * built. Each call adds one more pre-draw listener.
     */
    public void setViewData() {
        mContainer.setScrollHeaderViewData();
        mContainer.setHeaderBarViewData();
        mContainer.setBottomViewData();
        initPager();
        mRootView.getViewTreeObserver().addOnPreDrawListener(new DetailPreDrawListener(this));
    }

    public void setupScrollView() {
        // Passes the scroll-bottom, header bar and bottom containers found in findViews, plus the
        // activity from the constructor.
        mScrollView.setup(mActivity, mScreenshot, mScrollBottomContainer,
                mHeaderBarContainer, mBottomContainer, mIndicator);
    }

    public void showLoading(boolean show) {
        if (show) {
            mLoadingLayer.setVisibility(View.VISIBLE);

            // The single LoadingView is reused, and its view is added only while the layer is
            // empty, so repeated show calls do not stack copies.
            if (mLoadingLayer.getChildCount() == 0) {
                View childView = mLoadingView.getView();
                mLoadingLayer.addView(childView);
            }
            mLoadingView.showLoading();
        } else {
            // Hiding removes every child, so the next show adds the loading view again.
            mLoadingLayer.removeAllViews();
            mLoadingLayer.setVisibility(View.GONE);
        }
    }


}
