/*
 * Handles a tap on the comment button of ActionDetailFragment. A logged-out user gets the login
 * prompt, and a logged-in user gets a comment dialog for the app's versionCode.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class ActionFragmentCommentClickListener implements View.OnClickListener {

    final ActionDetailFragment fragment;

    ActionFragmentCommentClickListener(ActionDetailFragment f) {
        fragment = f;
    }

    public final void onClick(View v) {
        if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
            fragment.promptLogon();
        } else {
            CommentDialogFragment.newInstance(fragment.appInfo.versionCode)
                    .show(fragment.getChildFragmentManager(), "ActionCommentDialog");
        }
    }
}
