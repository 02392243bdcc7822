/*
 * Hosts secondary pocket pages chosen by "fragment_id": the income ranking, guy selection, app
 * selection, guy search and the list of my guys. Pages that need data read it from extras placed
 * on the intent. Page 6 builds its title from the size of the guy list it is given.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.PocketAppSelectFragment;
import unnamed.PocketHomeFragment;
import unnamed.GuySelectFragment;
import unnamed.GuysShowFragment;
import unnamed.IncomeRankFragment;
import unnamed.SearchGuyFragment;

public class PocketSubActivity extends StatisticMoreUsedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static Intent createIntent(Context context, int fragmentId) {
		Intent intent = new Intent(context, PocketSubActivity.class);
		intent.putExtra("fragment_id", fragmentId);
		return intent;
	}

	public static void startForResult(Activity activity) {
		// Opens page 4 (app selection) with request code 1.
		activity.startActivityForResult(createIntent(activity, 4), 1);
	}

	/**
	 * Opens the page fragmentId for a result that comes back with requestCode.
	 */
	public static void startForResult(int requestCode, Activity activity, int fragmentId) {
		activity.startActivityForResult(createIntent(activity, fragmentId), requestCode);
	}

	public static void start(Context context, int fragmentId) {
		context.startActivity(createIntent(context, fragmentId));
	}

	@Override
	protected final int[] getTitleResIds() {
		switch (fragmentId) {
		case 1:
			return new int[] { R.string.pocket_income_rank };
		case 2:
			return new int[] { R.string.pocket_guy_select };
		case 4:
			return new int[] { R.string.pocket_app_select_title };
		case 5:
			return new int[] { R.string.pocket_guy_select };
		case 6:
			// Null sends initTitles to getTitleStrings, which counts the guys.
			return null;
		default:
			return new int[] { R.string.title_pocket };
		}
	}

	@Override
	protected final String[] getTitleStrings() {
		// Page 6 needs the "my_guy_list" extra; its size fills the title format. Any other id
		// returns null here, but those ids never reach this method because their resource titles
		// are non-null.
		return fragmentId == 6 ? new String[] { getString(
				R.string.guys_show_title, getIntent().getParcelableArrayListExtra("my_guy_list").size())} : null;
	}

	@Override
	public final Fragment createFragment(int position) {
		switch (fragmentId) {
		case 1:
			return IncomeRankFragment.newInstance();
		case 2:
			return GuySelectFragment.newInstance();
		case 4:
			return new PocketAppSelectFragment();
		case 5:
			// Page 5 searches using the "searchValue" extra.
			return SearchGuyFragment.newInstance(getIntent().getStringExtra(
					"searchValue"));
		case 6:
			return GuysShowFragment.newInstance(getIntent()
					.getParcelableArrayListExtra("my_guy_list"));
		default:
			return PocketHomeFragment.newInstance();
		}
	}
}
