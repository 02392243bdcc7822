/*
 * Single-page screen that hands a list of copycat entries to CopycatReplaceFragment. createIntent
 * encodes either every record or only the first one as strings in the intent. initTitles turns the
 * intent back into copycatInfos before the base class builds pages, and again on a new intent,
 * after which the adapter is told to refresh. Creation also starts CopycatCheckService with the
 * application context.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;
import com.elraria.nmarket.service.CopycatCheckService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.PrefKeys;
import unnamed.CopycatReplaceFragment;
import unnamed.CsvRecord;

public class CopycatReplaceActivity extends PagerBaseActivity {
	
	private List copycatInfos;
	
	/**
	 * When fromList is false only element 0 is used, so the list must hold at least one record.
	 * The two modes use different extra keys, which lets initTitles tell them apart.
	 */
	public static Intent createIntent(Context context, List copycatInfo, boolean fromList) {
        Intent intent = new Intent(context, CopycatReplaceActivity.class);
        if(fromList) {
            ArrayList<String> copycats = new ArrayList<String>();
            Iterator iterator = copycatInfo.iterator();
            while(iterator.hasNext()) {
                Object record = iterator.next();
                copycats.add(((CsvRecord)record).toString());
            }
            intent.putStringArrayListExtra("copycat_info_list", copycats);
            return intent;
        }
        intent.putExtra("copycat_info", ((CsvRecord)copycatInfo.get(0)).toString());
        return intent;
    }

    private void initTitles() {
    	Intent intent = getIntent();
    	String intentExtra = intent.getStringExtra("copycat_info");
    	if(intentExtra != null) {
    		this.copycatInfos = new ArrayList();
    		this.copycatInfos.add(intentExtra);
    		// Adds the entries from PrefKeys.copycatPackage after the intent's own entry, skipping
    		// any equal to it; for example, extra "a" with the set {"a","b"} gives ["a","b"].
    		Set set = PrefKeys.copycatPackage.get();
    		if(set != null && !set.isEmpty()) {
    			Iterator iterator = set.iterator();
    			while(iterator.hasNext()) {
    				Object info = iterator.next();
    				if(!((String)info).equals(intentExtra)) {
    					this.copycatInfos.add(info);
    				}
    			}
    		}
    	} else {
    		// Null if the intent carries neither extra.
    		this.copycatInfos = intent.getStringArrayListExtra("copycat_info_list");
    	}
    }

    @Override
    protected final Fragment createFragment(int position) {
        return CopycatReplaceFragment.newInstance(this.copycatInfos);
    }

    @Override
    protected final int[] getTitleResIds() {
        int[] ids = new int[] {
        	    R.string.copycat_scan_title
        };
        return ids;
    }
    
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        this.initTitles();
        super.onCreate(saveInstanceState);
        CopycatCheckService.start(this.getApplicationContext());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.initTitles();
        this.pagerAdapter.notifyDataSetChanged();
    }
}
