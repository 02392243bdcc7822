/*
 * Shows a single page holding one management or settings fragment picked by an integer id.
 * createIntent stores the id as the "fragment_id" extra, and getTitleResIds and createFragment
 * switch on the fragmentId field to pick a title and fragment. Ids 1, 2, 4, 5, 8 and 10 are
 * recognized; any other value falls back to download management for both title and fragment. The
 * back key is handled on key-up as Up navigation to the declared parent.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.KeyEvent;

import com.elraria.nmarket.R;

import unnamed.AboutFragment;
import unnamed.AppMoveFragment;
import unnamed.FileManagerFragment;
import unnamed.SettingFragment;
import unnamed.DownloadManagementFragment;
import unnamed.UpdateFragment;

public class MoreSelectActivity extends StatisticMoreUsedActivity {

    public static Intent createIntent(Context context, int fragmentId) {
        Intent intent = new Intent(context, MoreSelectActivity.class);
        intent.putExtra("fragment_id", fragmentId);
        return intent;
    }

    public static void start(Context context, int fragmentId) {
        context.startActivity(createIntent(context, fragmentId));
    }

    @Override
    protected final int[] getTitleResIds() {
        // These cases must stay in step with createFragment: id 5 gives the file_manager title
        // with FileManagerFragment, while id 3 gives download management for both.
        switch(fragmentId) {
            case 1:
                return new int[] { R.string.download_management };
            case 2:
                return new int[] { R.string.nav_manage_update };
            case 4:
                return new int[] { R.string.nav_manage_move };
            case 5:
                return new int[] { R.string.file_manager };
            case 8:
                return new int[] { R.string.setting };
            case 10:
                return new int[] { R.string.about };
        }
        return new int[] { R.string.download_management};
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;
        switch(fragmentId) {
            case 1:
                fragment = DownloadManagementFragment.newInstance();
                break;
            case 2:
                fragment = UpdateFragment.newInstance();
                break;
            case 4:
                fragment = AppMoveFragment.newInstance();
                break;
            case 5:
            	fragment = FileManagerFragment.newInstance();
                break;
            case 8:
                fragment = SettingFragment.newInstance();
                break;
            case 10:
                fragment = AboutFragment.newInstance();
                break;
            default:
                fragment = DownloadManagementFragment.newInstance();
                break;
        }
        return fragment;
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is caught on key-up and always consumed by returning true, so the default back
		// handling does not run; other keys go to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // When shouldUpRecreateTask reports true, a pending intent built for this activity is sent and
            // the screen finishes. Otherwise the call goes through navigateUpTo.
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create((Context) this)
                        .addParentStack(this).startActivities();
                finish();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
