/*
 * Shows three pages in a ViewPager with sliding tabs, where one LabelPagerAdapter serves the pages
 * and also receives page-change events. On a first create the pager opens on the middle page. The
 * label tag is read from the launching intent on each resume and exposed through a static getter,
 * together with the pager and tabs.
 */
package com.elraria.nmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.Tabs;

import unnamed.RankingTabListener;
import unnamed.LabelPagerAdapter;

public class OnlineLabelActivity extends BaseActivity
{

    public OnlineLabelActivity()
    {
    }

    public static ViewPager getViewPager(OnlineLabelActivity onlinelabelactivity)
    {
        return onlinelabelactivity.viewPager;
    }

    public static Tabs getTabs(OnlineLabelActivity onlinelabelactivity)
    {
        return onlinelabelactivity.tabs;
    }

    public static String getLabelTag(OnlineLabelActivity onlinelabelactivity)
    {
        return onlinelabelactivity.labelTag;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_pager);
        labelPagerAdapter = new LabelPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(labelPagerAdapter);
        viewPager.setOnPageChangeListener(labelPagerAdapter);
        tabs = (Tabs)findViewById(R.id.tabs_sliding);
        tabs.setTabListener(new RankingTabListener(this));
        // The three titles are given in page order; index 1, the fastest-growing title, is the
        // middle one.
        tabs.setTabsFromResources(new int[] {
            R.string.time_dis, R.string.fastest_growing, R.string.hot_dis
        });
        // This call runs only after the adapter and tabs are in place; a restored pager keeps its page.
        if(bundle == null)
        {
            // Index 1 is the middle of the three pages.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Intent intent = getIntent();
        // The tag stays null until the first onResume, so anything that reads getLabelTag during
        // onCreate sees null.
        if(intent != null && intent.hasExtra("label_tag"))
            labelTag = intent.getStringExtra("label_tag");
    }

    private LabelPagerAdapter labelPagerAdapter;
    private String labelTag;
    private Tabs tabs;
    private ViewPager viewPager;
}
