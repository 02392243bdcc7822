/*
 * Posted to DetailFragment's handler by DetailSubmitListener on success. Shows the submit_succes
 * toast, then refreshes the fragment's adapter when one exists.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class ShowSubmitSuccessRunnable implements Runnable {
    final DetailSubmitListener callback;

    ShowSubmitSuccessRunnable(DetailSubmitListener listener) {
        this.callback = listener;
    }

    @Override
    public void run() {
        Toast.makeText(this.callback.owner.activity, R.string.submit_succes, Toast.LENGTH_SHORT).show();
        if (this.callback.owner.adapter != null) {
            this.callback.owner.adapter.notifyDataSetChanged();
        }
    }
}
