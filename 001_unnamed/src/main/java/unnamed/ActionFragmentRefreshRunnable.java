/*
 * Posted by ActionDetailFragment.onSelected. Only for position 0 and a logged-in user does it
 * clear the loaded flag and load again; otherwise it does nothing.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class ActionFragmentRefreshRunnable implements Runnable {

    final ActionDetailFragment fragment;

    private final int stage;

    ActionFragmentRefreshRunnable(ActionDetailFragment af, int s) {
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
