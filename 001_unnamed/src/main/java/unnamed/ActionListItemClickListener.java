package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionDetailActivity;

final class ActionListItemClickListener implements View.OnClickListener {
    final ActionListFragment fragment;
    private final DownloadSpec action;
    private final int position;

    ActionListItemClickListener(ActionListFragment listFragment, DownloadSpec clickedAction, int rowPosition) {
        fragment = listFragment;
        action = clickedAction;
        position = rowPosition;
    }

    /**
     * Logs the tap with the row position and the source screen name, then opens the detail screen
     * for the action's id and type.
     */
    @Override
    public void onClick(View view) {
        FlurryEvents.logEvent("Activity_Detail_Event",
                FlurryEvents.activityParams(action, Integer.valueOf(position), "ActionListFragment"));

        fragment.activity.startActivity(ActionDetailActivity.createIntent(fragment.activity, action.id, action.type));
    }
}
