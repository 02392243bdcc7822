/*
 * Single-page screen for writing a comment: startComment stores the target id under activity_id,
 * and createFragment builds an ActionCommentFragment with no arguments for every position, titled
 * commit_comment_name.
 */
package com.elraria.nmarket.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

import unnamed.ActionCommentFragment;

public class ActionCommentActivity extends PagerBaseActivity {
	
	public static void startComment(Context context, int actId) {
    	Intent intent = new Intent(context, ActionCommentActivity.class);
        intent.putExtra("activity_id", actId);
        context.startActivity(intent);
    }
	
	@Override
	protected final Fragment createFragment(int position) {
        return new ActionCommentFragment();
    }

    @Override
    protected final int[] getTitleResIds() {
        return new int[] {
            R.string.commit_comment_name
        };
    }
}
