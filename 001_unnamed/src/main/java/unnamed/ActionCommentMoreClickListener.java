/*
 * Opens the full comment list activity for the captured record's versionCode. This runs when the
 * "more" link under the first three comments of ActionDetailFragment is tapped.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionCommentActivity;

final class ActionCommentMoreClickListener implements View.OnClickListener {

    final ActionDetailFragment fragment;

    private final AppInfoRecord appInfo;

    ActionCommentMoreClickListener(ActionDetailFragment af, AppInfoRecord appInfo) {
        fragment = af;
        this.appInfo = appInfo;
    }

    public final void onClick(View v) {
        ActionCommentActivity.startComment(fragment.getActivity(), appInfo.versionCode);
    }
}
