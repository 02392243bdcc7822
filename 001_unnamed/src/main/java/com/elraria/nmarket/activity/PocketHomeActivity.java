/*
 * A single-page pager screen showing the pocket home fragment under the pocket title. start sends
 * no extras, so the base class reads page id -1 and opens tab 0.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.PocketHomeFragment;

/**
 * 赚钱界面
 *
 */
public class PocketHomeActivity extends PagerBaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, PocketHomeActivity.class));
	}

	@Override
	protected final int[] getTitleResIds() {
		return new int[] { R.string.title_pocket };
	}

	@Override
	public final Fragment createFragment(int position) {
		return PocketHomeFragment.newInstance();
	}
}
