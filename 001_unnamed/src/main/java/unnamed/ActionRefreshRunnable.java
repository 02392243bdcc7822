/*
 * Posted for ActionCommentFragment. Only for stage 0 and a logged-in user does it clear the loaded
 * flag and load again; otherwise it does nothing.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class ActionRefreshRunnable implements Runnable {

    final ActionCommentFragment fragment;

    private final int stage;

    ActionRefreshRunnable(ActionCommentFragment af, int s) {
        fragment = af;
        stage = s;
    }

    public final void run() {
        if (stage == 0 && ElrariaMarketApp.getInstance().isLoggedIn()) {
            fragment.resetLoaded();
            fragment.tryLoad();
        }
    }
}
