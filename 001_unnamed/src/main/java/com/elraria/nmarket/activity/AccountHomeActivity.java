/*
 * Single-page screen that hosts AccountHomeFragment under the personal-center title;
 * startAccountHome launches it with no extras, and createFragment ignores position since only one
 * title is returned.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.AccountHomeFragment;

public class AccountHomeActivity extends PagerBaseActivity {
	
	public static void startAccountHome(Context context) {
		Intent intent = new Intent(context, AccountHomeActivity.class);
		context.startActivity(intent);
	}

    @Override
    protected final Fragment createFragment(int position) {
    	return AccountHomeFragment.newInstance();
    }

    @Override
    protected final int[] getTitleResIds() {
        return new int[] {
        	R.string.account_personal_center
        };
    }
}
