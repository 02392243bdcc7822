package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class ActionSelectClickListener2 implements View.OnClickListener {
    final ActionListFragment fragment;

    ActionSelectClickListener2(ActionListFragment fragment2) {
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
