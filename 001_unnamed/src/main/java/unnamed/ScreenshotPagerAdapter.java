/*
 * Pages through a list of screenshot entries. It inflates one screenshot view per page and lets
 * that view load its image through the shared loader. The pager uses the view itself as the page
 * key, which is why instantiateItem returns the view and isViewFromObject compares by identity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ScreenshotsActivity;
import com.elraria.nmarket.entity.ScreenShot;
import com.elraria.nmarket.view.ScreenshotView;

import java.util.List;

public final class ScreenshotPagerAdapter extends PagerAdapter
{

  final ScreenshotsActivity activity;
  private final LayoutInflater inflater;
  private final BitmapLoader imageLoader;
  private final List screenshots;

  public ScreenshotPagerAdapter(ScreenshotsActivity screenshotsactivity, List list, Context context, BitmapLoader bitmaploader)
  {
    activity = screenshotsactivity;
    inflater = LayoutInflater.from(context);
    imageLoader = bitmaploader;
    screenshots = list;
  }

  @Override
  public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
  {
    // The key passed back is the view that instantiateItem returned, so it can be removed
    // directly.
    viewgroup.removeView((ScreenshotView)obj);
  }

  @Override
  public final int getCount()
  {
    // The list is read live, so changes to it show only after notifyDataSetChanged is called.
    return screenshots.size();
  }

  @Override
  public final Object instantiateItem(ViewGroup viewgroup, int i)
  {
    // The view is inflated with attachToRoot set to false so that the addView below adds it
    // exactly once.
    ScreenshotView screenshotview = (ScreenshotView)inflater.inflate(R.layout.screenshot, viewgroup, false);
    ScreenShot screenshot = (ScreenShot)screenshots.get(i);
    screenshotview.showScreenshot(screenshot, imageLoader);
    viewgroup.addView(screenshotview);
    return screenshotview;
  }

  @Override
  public final boolean isViewFromObject(View view, Object obj)
  {
    boolean flag = false;
    if (view == obj)
      flag = true;
    return flag;
  }
}
