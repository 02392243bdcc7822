/*
 * Opens one of two bankcard pages, chosen by the fragment_id extra that the static launchers put
 * in the intent. showBankcardList writes 1, which both overrides map to BankcardInputFragment and
 * its title. showBankcardDetail writes 2 and also stores the card under "bankcard", which becomes
 * BankcardShowFragment with the other title.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.BankcardInfo;

import unnamed.BankcardInputFragment;
import unnamed.BaseFragment;
import unnamed.BankcardShowFragment;

public class AccountBankcardActivity extends PagerBaseActivity {
	
	public static void showBankcardList(Context context) {
		Intent intent = new Intent(context, AccountBankcardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", 1);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void showBankcardDetail(Context context, BankcardInfo cardInfo) {
		Intent intent = new Intent(context, AccountBankcardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_id", 2);
		// Case 2 of createFragment reads this value back from the intent under the same "bankcard"
		// key and passes it on.
		bundle.putSerializable("bankcard", cardInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
    protected final Fragment createFragment(int position) {
        BaseFragment fragment = null;
        // fragmentId is inherited. Cases 1 and 2 match the values the launchers write, and any
        // other value leaves the result null.
        switch(this.fragmentId) {
            default:
                break;
            case 1:
                fragment = BankcardInputFragment.newInstance();
                break;
            case 2:
                fragment = BankcardShowFragment.newInstance(getIntent().getSerializableExtra("bankcard"));
        }
        return fragment;
    }

    @Override
    protected final int[] getTitleResIds() {
        // Starts as an empty array rather than null, so an unknown fragment id yields no titles
        // instead of a null array.
        int[] ids = new int[] {
        };
        switch(this.fragmentId) {
            default:
                break;
            case 1:
                ids = new int[] {
                    R.string.account_input_bankcard_info
                };
                break;
            case 2:
                ids = new int[] {
                    R.string.account_my_bankcard
                };
        }
        return ids;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
