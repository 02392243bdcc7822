/*
 * Pager screen with a single page, titled with the options string, that shows one
 * HomeSectionFragment.
 */
package com.elraria.nmarket.activity;

import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.HomeSectionFragment;

/**
 * 更多界面
 */

public class MoreActivity extends PagerBaseActivity {

    @Override
    protected final int[] getTitleResIds() {
        return new int[] { R.string.nav_options };
    }

    @Override
    protected final Fragment createFragment(int position) {
    	return HomeSectionFragment.newInstance();
    }
    
}
