/*
 * Builds a scrolling screen from the fragment_base_scroll layout and fills its regions with views
 * supplied by an IBaseScrollContainer. init must run first: it stores the container, inflates the
 * root, looks up the region containers, attaches a scroll listener and a pre-draw listener that
 * both receive this instance, and places the header, header bar and bottom views before setting up
 * the pager. initLayout, reached through requestInitLayout, then sizes the pager from measured
 * view heights. release detaches children and clears most view references, so methods that use
 * those views cannot be called after it.
 */
package com.solrovia.android.moboplay.basescroll;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;
import com.solrovia.android.moboplay.viewpager.CustomViewPager;
import com.solrovia.android.moboplay.viewpager.FixedTabsView;
import com.elraria.nmarket.R;

/**
 * 把滚动视图的各个区域组合为一个主要类展示给外部
 */
public class BaseScrollView {

    private MainScrollView mScrollView;
    IBaseScrollContainer mContainer;
    private LinearLayout mBottomContainer;
    LinearLayout mScrollHeaderContainer;
    private ImageView mHeaderImage;
    LinearLayout mHeaderBarContainer;
    /**
     * Package-private, like the other unmarked fields, so classes in this package can reach it;
     * null when the container gives no header bar view or that view has no background.
     */
    Drawable mHeaderBarBgDrawable;
    View mRootView;
    private CustomViewPager mViewPager;
    private String[] mTitleResIds;
    /**
     * Pager height in pixels from initLayout; stays 0 until that method has run.
     */
    private int mContainerHeight = 0;

    /**
     * 查找视图布局组件
     */
    private void findViews() {
        mScrollHeaderContainer = (LinearLayout) mRootView.findViewById(R.id.scroll_header_container);
        mHeaderBarContainer = (LinearLayout) mRootView.findViewById(R.id.header_bar_container);
        mBottomContainer = (LinearLayout) mRootView.findViewById(R.id.bottom_container);
        mScrollView = (MainScrollView) mRootView.findViewById(R.id.sticky_scrollview);
        mHeaderImage = (ImageView) mRootView.findViewById(R.id.scroll_header_image_bg);
    }

    /**
     * 计算整理滚动区域布局
     */
    final void initLayout() {
        // The measured heights are 0 before the views are laid out, so this gives a useful result
        // only after layout. Example: a visible frame 1920 high, header bar 150, tabs 120 and
        // bottom container 130 give a pager height of 1920 - 150 - 120 - 130 = 1520.
        int height = mHeaderBarContainer.getHeight();
        //获得窗口的高度
        Rect rect = new Rect();
        Activity activity = mContainer.getActivity();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        FixedTabsView titlebar = (FixedTabsView) mRootView.findViewById(R.id.tabsview);
        //设置滚动区域的高度
        int containerHeight = rect.height() - height - titlebar.getHeight() - mBottomContainer.getHeight();
        mViewPager = (CustomViewPager) mRootView.findViewById(R.id.viewflow);
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.height = containerHeight;
        mViewPager.setLayoutParams(layoutParams);
        mContainerHeight = containerHeight;
        // Resizing the pager changes the content height, so the scroll view is returned to the
        // top.
        mScrollView.smoothScrollTo(0, 0);
    }


    /**
     * 创建滚动区域的pager
     */
    private void initPager() {
        PagerAdapter adapter = mContainer.getPagerAdapter();
        // Without an adapter no tabs or pager are set up and mTitleResIds stays null.
        if (adapter != null) {
            mTitleResIds = mContainer.getTitleRes();
            CustomPagerAdapter.initFixedViewFlow(mContainer.getActivity(), mRootView, mTitleResIds, adapter, 0);
        }
    }

    /**
     * 设置滚动监听
     */
    private void setListener() {
        mScrollView.setOnScrollListener(new BaseScrollListener(this));
        mRootView.getViewTreeObserver().addOnPreDrawListener(new BaseScrollPreDrawListener(this));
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
            if (mHeaderBarBgDrawable != null) {
                // Drawable alpha runs from 0 to 255, so the header bar background starts fully
                // transparent.
                mHeaderBarBgDrawable.setAlpha(0);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mHeaderBarContainer.addView(headerBarView, params);
        }


        // The bottom view goes into a container outside the scroll view, and its height is
        // subtracted in initLayout.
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
        //设置滚动区域视图
        initPager();
    }

    //按照滚动策略，得到滚动视图
    public MainScrollView getBaseScrollView() {
        return mScrollView;
    }

    //得到滚动区域的高度
    public int getContainerHeight() {
        return mContainerHeight;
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
        // Order matters: findViews needs the inflated root, and setListener and setViews use the
        // views it finds.
        mRootView = View.inflate(mContainer.getActivity().getBaseContext(), R.layout.fragment_base_scroll, null);
        findViews();
        setListener();
        setViews();
    }

    public void release() {
        // Children are removed before the references are cleared; mRootView and mViewPager keep
        // their values.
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


    /**
     * 初始化布局
     */
    public void requestInitLayout() {
        initLayout();
    }


    public void setHeaderBg(Drawable bg) {
        mHeaderImage.setImageDrawable(bg);
    }


    /**
     * R.drawable.default_img is handed to the loader along with the URL and two flags.
     */
    public void setHeaderBgByUrl(String url) {
        ImageLoader.displayImage(mHeaderImage, url, R.drawable.default_img, false, true);
    }


}
