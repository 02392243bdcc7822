/*
 * Shows a toast on the main thread for the outcome of the request made by RateLoadRunnable.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class RateResultRunnable implements Runnable {
    final RateLoadRunnable loadRunnable;
    private final MutablePair result;

    RateResultRunnable(RateLoadRunnable loadRunnable, MutablePair result) {
        this.loadRunnable = loadRunnable;
        this.result = result;
    }

    @Override
    public final void run() {
        // A 200 status with a true payload shows success, and 200 with false shows failure. A null
        // result or any other status, for example 500, shows net_error.
        if (result != null && (((Integer) result.first).intValue() == 200)) {
            if (((Boolean) result.second).booleanValue()) {
                Toast.makeText(loadRunnable.fragment.activity, R.string.submit_succes, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(loadRunnable.fragment.activity, R.string.submit_failed, Toast.LENGTH_SHORT).show();
            }

            return;
        }

        Toast.makeText(loadRunnable.fragment.activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
