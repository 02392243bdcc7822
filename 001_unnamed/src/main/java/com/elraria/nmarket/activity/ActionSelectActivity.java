/*
 * Hosts one of three activity list pages chosen by the fragment_id extra: 1 winner list, 2 past
 * activities, 3 current activities, with titles in the same mapping. startFragment passes any id
 * through. startWinnerList fixes the id at 1 and also stores the activity id under activity_id.
 * Ids outside 1 to 3 give a null fragment and a null title array.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.ActionListFragment;
import unnamed.BaseFragment;
import unnamed.PastActionListFragment;
import unnamed.WinnerListFragment;

public class ActionSelectActivity extends StatisticMoreUsedActivity {

    public static void startFragment(Context context, int fragmentId) {
        Intent intent = new Intent(context, ActionSelectActivity.class);
        intent.putExtra("fragment_id", fragmentId);
        context.startActivity(intent);
    }
    
    public static void startWinnerList(Context context, int actId) {
        Intent intent = new Intent(context, ActionSelectActivity.class);
        intent.putExtra("fragment_id", 1);
        // Only this launcher supplies activity_id; a winner list opened through
        // startFragment(context, 1) carries no such extra.
        intent.putExtra("activity_id", actId);
        context.startActivity(intent);
    }
    
    @Override
    protected final Fragment createFragment(int position) {
        BaseFragment fragment = null;
        switch(this.fragmentId) {
            default:
                break;
            case 1:
                fragment = WinnerListFragment.newInstance();
                break;
            case 2:
                fragment = PastActionListFragment.newInstance();
                break;
            case 3:
                fragment = ActionListFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    protected final int[] getTitleResIds() {
        int[] ids = null;
        // This switch and the one in createFragment must keep the same case numbers, so that each
        // page gets its own title.
        switch(this.fragmentId) {
            default:
                break;
            case 1:
                ids = new int[] {
                    R.string.action_see_winner_list
                };
                break;
            case 2:
                ids = new int[] {
                    R.string.action_past_activity
                };
                break;
            case 3:
                ids = new int[] {
                    R.string.action_activity
                };
        }
        return ids;
    }

    @Override
    protected void onCreate(Bundle saveState) {
        super.onCreate(saveState);
    }
}
