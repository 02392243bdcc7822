/*
 * Shows one detail page whose fragment class depends on the activity_type extra. createIntent
 * packs activity_id and that type into an intent for the caller to start. onCreate caches the type
 * before the base class creates pages.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.ActionDetailFragment;
import unnamed.GiftActionDetailFragment;

public class ActionDetailActivity extends PagerBaseActivity {
	private int activityType;

	public static Intent createIntent(Context context, int activityId, int flag) {
		Intent intent = new Intent(context, ActionDetailActivity.class);
		intent.putExtra("activity_id", activityId);
		intent.putExtra("activity_type", flag);
		return intent;
	}
	
	@Override
    protected final Fragment createFragment(int position) {
		// Only type 1 selects ActionDetailFragment. Type 0, which is the default when the extra is
		// absent, or any other value selects GiftActionDetailFragment.
		Fragment fragment = activityType==1 ? new ActionDetailFragment() : new GiftActionDetailFragment();
        return fragment;
    }

    @Override
    protected final int[] getTitleResIds() {
        return new int[] {R.string.action_detail};
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityType = getIntent().getIntExtra("activity_type", 0);
		super.onCreate(savedInstanceState);
	}
}
