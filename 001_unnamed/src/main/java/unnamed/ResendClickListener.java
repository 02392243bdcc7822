package unnamed;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
    final CountdownFragment outer;

    ResendClickListener(CountdownFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Starts a fresh 30-step countdown and clears the old message before the subclass hook
        // runs.
        outer.startCountdown(30);
        outer.hideMessage();
        outer.onRetry();
    }
}
