/*
 * Single-page pager showing ScanFragment under the copycat scan title. It also exposes a static
 * flag, computed once when the class loads, that is true when the device runs API level HONEYCOMB
 * or later.
 */
package com.elraria.nmarket.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.ScanFragment;

@SuppressLint(value={"ValidFragment"})
public class CopycatScanActivity extends PagerBaseActivity {
    private static boolean honeycombOrLater;

    static {
        honeycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHoneycombOrLater() {
        return honeycombOrLater;
    }

    @Override
    protected final Fragment createFragment(int position) {
        return new ScanFragment();
    }

    @Override
    protected final int[] getTitleResIds() {
        int[] ids = new int[] {
        	    R.string.copycat_scan_title
        };
        return ids;
    }
}
