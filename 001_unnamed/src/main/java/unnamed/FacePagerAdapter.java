/*
 * Supplies pages built by FaceTabHost.createFacePage to a ViewPager and keeps a row of indicator
 * dots in step with the selected page. The page count comes from the PagedItems object. Each page
 * view is built fresh for its position, and destroyed views are discarded rather than reused. As a
 * page-change listener, the adapter highlights the dot of the selected page.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.FaceTabHost;

import java.util.List;

public final class FacePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    final FaceTabHost host;

    public FacePagerAdapter(final FaceTabHost h, Context context, PagedItems page, List targetpoint) {
        host = h;
        this.context = context;
        this.page = page;
        // dots is assigned before the check below because updateDots reads the field; with no
        // pages, no dot is highlighted.
        dots =  targetpoint;
        if (getCount() > 0)
            updateDots(0);
    }

    /**
     * Every dot gets qian_point and then the one at position gets shen_point. The list must hold
     * ImageViews and have an entry at position. A null list makes this a no-op.
     */
    private void updateDots(int position) {
        if (dots != null) {
            for (int i = 0; i < dots.size(); i++) {
                ((ImageView)dots.get(i)).setBackgroundResource(R.drawable.qian_point);
            }
            ((ImageView)dots.get(position)).setBackgroundResource(R.drawable.shen_point);
        }
    }

    @Override
    public final int getCount() {
        return page.getPages().size();
    }

    @Override
    public final Object instantiateItem(View collection, int position) {
        // The new view is inserted at child index 0 and is also returned as the page key, which
        // isViewFromObject matches by identity.
        View v = FaceTabHost.createFacePage(host, context, page, position);
        ((ViewPager)collection).addView(v, 0);

        return v;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Highlights the dot of the given page.
    @Override
    public final void onPageSelected(int position) {
        updateDots(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    private Context context;
    private PagedItems page;
    private List dots;
}
