/*
 * Shows the details of a special in a single pager page. start copies the caller's bundle, if one
 * is given, into the intent. A new intent can move the pager to a page number given in its "page"
 * extra.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.SpecialDetailFragment;

public class SpecialListActivity extends PagerBaseActivity {

	public static void start(Context context, Bundle args) {
		Intent intent = new Intent(context, SpecialListActivity.class);
		// A null bundle just launches with no extras.
		if (args != null) {
			intent.putExtras(args);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected final int[] getTitleResIds() {
		return new int[] { R.string.special_details };
	}

	@Override
	public final Fragment createFragment(int position) {
		return new SpecialDetailFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// This must run before super.onNewIntent, because the base class reads getIntent() to find
		// a page id.
		setIntent(intent);
		if (intent != null) {
			if (intent.hasExtra("page")) {
				// The hasExtra check means the fallback of 1 only applies if the extra is not an
				// int.
				pager.setCurrentItem(intent.getIntExtra("page",1));
			}
		}
		super.onNewIntent(intent);
	}
	
}
