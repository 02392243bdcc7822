/*
 * Shows the submit_failed toast in DetailFragment's activity. DetailSubmitListener posts it to the
 * fragment's handler when a submit fails.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class ShowSubmitFailedRunnable implements Runnable {
    final DetailSubmitListener callback;

    ShowSubmitFailedRunnable(DetailSubmitListener listener) {
        this.callback = listener;
    }

    @Override
    public void run() {
        Toast.makeText(this.callback.owner.activity, R.string.submit_failed, Toast.LENGTH_SHORT).show();
    }
}
