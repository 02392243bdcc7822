/*
 * Two-page pager with the backup page at position 0 and recovery at 1, titled in that same order.
 * recoveryStarted is a static flag shared by every instance in the process, readable and settable
 * through the static accessors as well as directly.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.BackupFragment;
import unnamed.RecoveryFragment;
import unnamed.BaseFragment;

public class BackupRecoveryActivity extends PagerBaseActivity {
	public static boolean recoveryStarted = false;
	
	public static void startBackupRecovery(Context context) {
		context.startActivity(new Intent(context, BackupRecoveryActivity.class));
	}
	
	public static boolean isRecoveryStarted() {
		return recoveryStarted;
	}

	public static void setRecoveryStarted(boolean started) {
		recoveryStarted = started;
	}
	
	@Override
    protected final Fragment createFragment(int position) {
        BaseFragment fragment = null;
        // Switches on position rather than on an intent extra; positions beyond 1 give null.
        switch(position) {
            default:
                break;
            case 0:
                fragment = BackupFragment.newInstance();
            	break;
            case 1:
                fragment = RecoveryFragment.newInstance();
            	break;
        }
        return fragment;
    }

    @Override
    protected final int[] getTitleResIds() {
        return new int[] {
            R.string.backup_fragment_label, R.string.recovery_fragment_label
        };
    }
}
