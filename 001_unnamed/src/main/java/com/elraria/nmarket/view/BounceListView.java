/*
 * ListView that replaces the framework's vertical overscroll limit with its own value. The value
 * is 100 times the screen density and is computed once in every constructor. overScrollBy passes
 * that value instead of maxOverScrollY and leaves the horizontal limit unchanged.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.DensityUtil;

/**
 * 带回弹效果的ListView.
 *
 */
public class BounceListView extends ListView {

    /**
     * overscroll能滚动过列表范围的最大距离
     */
    private int overscrollRange;

    public BounceListView(Context context) {
        super(context);
        initOverscrollRange();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverscrollRange();
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOverscrollRange();
    }

    private void initOverscrollRange() {
        // Density 2.0 gives 200 pixels and 1.5 gives 150; the cast truncates any fraction.
        overscrollRange = (int) (DensityUtil.getDensity() * 100);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 只改变y轴的回弹大小
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, overscrollRange, isTouchEvent);
    }
}
