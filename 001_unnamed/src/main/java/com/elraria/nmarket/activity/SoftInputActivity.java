/*
 * Hosts pages that take text input; only page 1, the nickname editor, has its own fragment. start
 * opens it for a given user, and any other id shows the pocket home page under the pocket title.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.PocketHomeFragment;
import unnamed.NicknameFragment;

public class SoftInputActivity extends StatisticMoreUsedActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int[] getTitleResIds() {
		switch (fragmentId) {
		case 1:
			return new int[] { R.string.update_nickname };
		default:
			return new int[] { R.string.title_pocket };
		}
	}

	@Override
	public final Fragment createFragment(int position) {
		switch (fragmentId) {
		case 1:
			// A missing "user_id" reaches the fragment as -1.
			return NicknameFragment.newInstance(getIntent().getLongExtra(
					"user_id", -1));
		default:
			return PocketHomeFragment.newInstance();
		}
	}

	/**
	 * 更改昵称
	 * @param context
	 * @param userId
	 */
	public static void start(Context context,long userId) {
		// Only an Activity can start for a result, so any other context does nothing. The result
		// comes back with request code 201.
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			Intent intent = new Intent(context, SoftInputActivity.class);
			intent.putExtra("fragment_id", 1);
			intent.putExtra("user_id", userId);
			activity.startActivityForResult(intent, 201);
		}
	}
}
