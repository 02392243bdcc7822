/*
 * Retries a fragment's load on click; tryLoad ignores the click while loading or after success.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    RetryClickListener(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.tryLoad();
    }
}
