/*
 * Base pager adapter that creates each page view once through createView and caches it for reuse;
 * destroying a page only detaches it. Every created view gets a PagerTouchListener that records
 * the touched page in currentIndex. Pages take half the pager width when DensityUtil reports
 * landscape at construction, and the full width otherwise.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyPagerAdapter extends PagerAdapter {
    View[] pageViews;

    public int currentIndex;

    /**
     * The array is sized from getCount on first use and never resized, so the count must not grow
     * afterwards.
     */
    private void ensureViews() {
        if (pageViews == null) {
            synchronized (this) {
                if (pageViews == null) {
                    pageViews = new View[getCount()];
                }
            }
        }
    }

    @Override
    public final float getPageWidth(int position) {
        return pageWidth;
    }

    public abstract View createView(int position, View convertView);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ensureViews();
        container.removeView(pageViews[position %= pageViews.length]);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(View collection, int position) {
        ensureViews();
        // createView always receives null, since it runs only for an empty slot. position is used
        // without wrapping, so it must be below the array length.
        if (pageViews[position] == null) {
            pageViews[position] = createView(position, pageViews[position]);
            pageViews[position].setOnTouchListener(touchListener);
        }

        ((ViewPager)collection).addView(pageViews[position]);

        return pageViews[position];
    }

    private View.OnTouchListener touchListener = new PagerTouchListener(this);
    private float pageWidth = DensityUtil.isAppLandscape() ? 0.5F : 1.0F;

}
