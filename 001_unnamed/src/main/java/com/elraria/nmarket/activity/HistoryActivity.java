/*
 * Pager screen with a single page that hosts one HistoryFragment, which gets the current intent's
 * extras as its arguments. start copies an optional bundle into the launch intent. onNewIntent
 * swaps in the new intent and, when it carries a "page" extra, moves the pager to that index.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elraria.nmarket.R;

import unnamed.HistoryFragment;

public class HistoryActivity extends PagerBaseActivity {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HistoryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected final int[] getTitleResIds() {
    	return new int[] { R.string.version_history };
    }

    @Override
    protected final Fragment createFragment(int position) {
    	HistoryFragment fragment = new HistoryFragment();
    	fragment.setArguments(getIntent().getExtras());
    	return fragment;
    }
    
    @Override
    public final void onItemSelected(int position) {
    	super.onItemSelected(position);
    	// After the base class handles a selection, the tab strip's bar is hidden on every page
    	// change.
    	View bar = tabs.findViewById(R.id.bar);
		bar.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	// setIntent comes first so that later getIntent calls, such as the one in createFragment,
    	// see the new extras.
    	setIntent(intent);
		if (intent != null && intent.hasExtra("page")) {
			int index = intent.getIntExtra("page", 1);
			pager.setCurrentItem(index);
		}
    	super.onNewIntent(intent);
    }
    
}
