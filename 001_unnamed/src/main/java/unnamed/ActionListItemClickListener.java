package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionDetailActivity;

final class ActionListItemClickListener implements View.OnClickListener {
    final ActionListFragment fragment;
    private final DownloadSpec action;
    private final int position;

    ActionListItemClickListener(ActionListFragment fragment2, DownloadSpec action2, int n) {
        fragment = fragment2;
        action = action2;
        position = n;
    }

    /**
     * Logs the tap with the row position and the source screen name, then opens the detail screen
     * for the action's id and type.
     */
    @Override
    public void onClick(View localOnClickListener) {
        FlurryEvents.logEvent("Activity_Detail_Event",
                FlurryEvents.activityParams(action, Integer.valueOf(position), "ActionListFragment"));

        fragment.activity.startActivity(ActionDetailActivity.createIntent(fragment.activity, action.id, action.type));
    }
}
