/*
 * Opens the winner-list activity for the fragment's activity id when the winner button of
 * ActionCommentFragment is tapped.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class ActionSelectClickListener implements View.OnClickListener {

    final ActionCommentFragment fragment;

    ActionSelectClickListener(ActionCommentFragment f) {
        fragment = f;
    }

    public final void onClick(View v) {
        ActionSelectActivity.startWinnerList(fragment.getActivity(), fragment.getActivityId());
    }
}
