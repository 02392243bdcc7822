/*
 * Shows a two-page ranking pager, games then software, with sliding tabs whose listener is
 * RankingPageListener. One RankingPagerAdapter supplies the pages and also handles page changes.
 * Each create logs a page view, and an analytics session keyed by the local class name runs from
 * onResume to onPause.
 */
package com.elraria.nmarket.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.Tabs;

import unnamed.RankingPageListener;
import unnamed.RankingPagerAdapter;
import unnamed.FlurryEvents;
import unnamed.PageHelper;

public class RankingActivity extends BaseActivity
{

    public RankingActivity()
    {
    }

    public static ViewPager getViewPager(RankingActivity rankingactivity)
    {
        return rankingactivity.viewPager;
    }

    public static Tabs getTabs(RankingActivity rankingactivity)
    {
        return rankingactivity.tabs;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_pager);
        pagerAdapter = new RankingPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
        tabs = (Tabs)findViewById(R.id.tabs_sliding);
        tabs.setTabListener(new RankingPageListener(this));
        tabs.setTabsFromResources(new int[] {
            R.string.game, R.string.soft
        });
        if(bundle == null)
        {
            // A fresh create opens the games page; a restored pager keeps its page.
            viewPager.setCurrentItem(0);
        }
        // The event is logged on every create, including recreation.
        PageHelper.logEvent(TAG);
        PageHelper.logPageView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // This ends the session that onResume started, so each one covers a single foreground
        // period.
        FlurryEvents.endSessionWithSource(this, getLocalClassName());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FlurryEvents.startSessionWithSource(this, getLocalClassName());
    }

    public static final String TAG = RankingActivity.class.getSimpleName();
    private RankingPagerAdapter pagerAdapter;
    private Tabs tabs;
    private ViewPager viewPager;

}
