/*
 * Opens the winner-list activity for the fragment's activity id when the winner button of
 * ActionDetailFragment is tapped.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class ActionFragmentSelectClickListener implements View.OnClickListener {

    final ActionDetailFragment fragment;

    ActionFragmentSelectClickListener(ActionDetailFragment f) {
        fragment = f;
    }

    public final void onClick(View v) {
        ActionSelectActivity.startWinnerList(fragment.getActivity(), fragment.getActivityId());
    }
}
