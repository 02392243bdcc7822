/*
 * A single-page pager screen listing specials, with the specials title.
 */
package com.elraria.nmarket.activity;

import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.SpecialListFragment;

public class SpecialActivity extends PagerBaseActivity {

	@Override
	protected final int[] getTitleResIds() {
		return new int[] { R.string.special };
	}

	@Override
	public final Fragment createFragment(int position) {
		return new SpecialListFragment();
	}
}
