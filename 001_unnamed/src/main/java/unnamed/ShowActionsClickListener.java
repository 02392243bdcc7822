package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class ShowActionsClickListener implements View.OnClickListener {
    final ActionListFragment fragment;

    ShowActionsClickListener(ActionListFragment actionListFragment) {
        fragment = actionListFragment;
    }

    /**
     * Footer button; opens the action selection screen with argument 2.
     */
    @Override
    public void onClick(View view) {
        ActionSelectActivity.startFragment(fragment.activity, 2);
    }
}
