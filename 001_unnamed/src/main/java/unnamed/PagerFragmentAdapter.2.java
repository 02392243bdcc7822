package unnamed;

import android.support.v4.app.Fragment;

import com.elraria.nmarket.activity.PagerBaseActivity;

public final class PagerFragmentAdapter extends FragmentPagerBase
  implements OnPageChangeListener
{

  final PagerBaseActivity activity;

  public PagerFragmentAdapter(PagerBaseActivity pagerbaseactivity, FragmentManager fragmentmanager)
  {
    super(fragmentmanager);
    activity = pagerbaseactivity;
  }

  @Override
  public final int getCount()
  {
    return PagerBaseActivity.getTitles(activity).length;
  }

  @Override
  public final Fragment getItem(int i)
  {
    return activity.createFragment(i);
  }

  @Override
  public final void onPageScrollStateChanged(int i)
  {
  }

  @Override
  public final void onPageScrolled(int i, float f)
  {
  }

  @Override
  public final void onPageSelectedAndNotify(int i)
  {
    activity.tabs.selectTab(i);
    activity.onItemSelected(i);
  }
}
