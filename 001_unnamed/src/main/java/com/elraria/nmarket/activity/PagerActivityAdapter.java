package com.elraria.nmarket.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import unnamed.FragmentPagerBase;

public final class PagerActivityAdapter extends FragmentPagerBase
  implements ViewPager.OnPageChangeListener
{

  final PagerBaseActivity activity;

  public PagerActivityAdapter(PagerBaseActivity pagerbaseactivity, FragmentManager fragmentmanager)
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
  public final void onPageScrolled(int i, float f, int j)
  {
  }

  @Override
  public final void onPageSelected(int i)
  {
    activity.tabs.selectTab(i);
    activity.onItemSelected(i);
  }
}
