/*
 * Hosts one of four account pages, picked by the fragment_id extra that startSelectFragment
 * writes: 1 address editing, 2 activity list, 3 prize list, 4 favorites, each with a matching
 * title. The isNotificationEnter extra is cached in notificationEnter by both onCreate and
 * onNewIntent before the base class runs. Only the prize-list page receives it, in its argument
 * bundle. Any other id yields a null fragment and null titles.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.AccountActionListFragment;
import unnamed.AccountFavoriteFragment;
import unnamed.AddressEditFragment;
import unnamed.BaseFragment;
import unnamed.PrizeListFragment;

public class AccountSelectActivity extends StatisticMoreUsedActivity {
	
	/**
	 * Defaults to false. startSelectFragment never sets the extra, so it only becomes true when
	 * some other caller's intent carries isNotificationEnter.
	 */
	private boolean notificationEnter = false;
	
	public static void startSelectFragment(Context context, int fragmentID) {
		Intent intent = new Intent(context, AccountSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", fragmentID);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
    @Override
    protected final Fragment createFragment(int position) {
        BaseFragment fragment = null;
        switch(this.fragmentId) {
            default:
                break;
            case 1:
                fragment = AddressEditFragment.newInstance();
                break;
            case 2:
                fragment = AccountActionListFragment.newInstance();
                break;
            case 3:
            	Bundle bundle = new Bundle();
            	bundle.putBoolean("isNotificationEnter", this.notificationEnter);
            	fragment = PrizeListFragment.newInstance(bundle);
            	break;
            case 4:
				fragment = AccountFavoriteFragment.newInstance();
				break;
        }
        return fragment;
    }

    @Override
    protected final int[] getTitleResIds() {
        int[] ids = null;
        switch(this.fragmentId) {
            default:
                break;
            case 1:
                ids = new int[] {
                    R.string.title_address
                };
                break;
            case 2:
                ids = new int[] {
                    R.string.account_my_activities
                };
                break;
            case 3:
            	ids = new int[]{
            		R.string.account_my_prize	
            	};
            	break;
            case 4:
            	ids = new int[]{
            		R.string.nav_manage_favorite	
            	};
            	break;
        }
        return ids;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Read before super.onCreate, so any fragment the base class builds during creation
    	// already sees the flag.
    	this.notificationEnter = getIntent().getBooleanExtra("isNotificationEnter", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Updated before super.onNewIntent for the same reason as in onCreate.
		this.notificationEnter = intent.getBooleanExtra("isNotificationEnter", false);
		super.onNewIntent(intent);
	}
}
