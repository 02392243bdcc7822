/*
 * Single-page share screen that passes a scanned count to CopycatShareFragment. startShare stores
 * the count only when it is positive. onCreate reads it back with a default of 0 before the base
 * class builds pages, so counts of 0 and -3 both reach the fragment as 0.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.CopycatShareFragment;

public class CopycatShareActivity extends PagerBaseActivity {
	private int scannedNum;
	
	public static void startShare(Context context, int scannedNum) {
		Intent intent = new Intent();
        intent.setClass(context, CopycatShareActivity.class);
        if(scannedNum > 0) {
            intent.putExtra("scaned_num", scannedNum);
        }
        context.startActivity(intent);
    }

    @Override
    protected final Fragment createFragment(int position) {
        return CopycatShareFragment.newInstance(this.scannedNum);
    }

    @Override
    protected final int[] getTitleResIds() {
        int[] ids = new int[]{
        		R.string.copycat_scan_title
        };
        return ids;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Intent intent = this.getIntent();
        int num = 0;
        // With no intent the count stays 0.
        if(intent != null) {
        	num = intent.getIntExtra("scaned_num", 0);
        }
        
        this.scannedNum = num;
        super.onCreate(savedInstanceState);
    }
}
