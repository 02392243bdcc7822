package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class ShowActionsClickListener implements View.OnClickListener {
    final ActionListFragment fragment;

    ShowActionsClickListener(ActionListFragment fragment2) {
        fragment = fragment2;
    }

    /**
     * Footer button; opens the action selection screen with argument 2.
     */
    @Override
    public void onClick(View localOnClickListener) {
        ActionSelectActivity.startFragment(fragment.activity, 2);
    }
}
