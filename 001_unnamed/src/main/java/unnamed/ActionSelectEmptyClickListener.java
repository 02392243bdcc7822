/*
 * Click listener for the empty-list button in the action list; it opens ActionSelectActivity from
 * the fragment's activity with argument 2.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class ActionSelectEmptyClickListener implements View.OnClickListener {
    final ActionListFragment fragment;

    ActionSelectEmptyClickListener(ActionListFragment actionListFragment) {
        fragment = actionListFragment;
    }

    @Override
    public void onClick(View view) {
        ActionSelectActivity.startFragment(fragment.activity, 2);
    }
}
