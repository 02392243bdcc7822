/*
 * Keeps the pager in step with the tab bar by moving the activity's pager to the index of the
 * newly selected tab.
 */
package unnamed;

import com.elraria.nmarket.activity.PagerBaseActivity;

public final class PagerPageListener
  implements TabChangeListener
{

  final PagerBaseActivity activity;

  public PagerPageListener(PagerBaseActivity pagerbaseactivity)
  {
    activity = pagerbaseactivity;
  }

  @Override
  public final void onTabChanged(int i)
  {
    activity.pager.setCurrentItem(i);
  }
}
