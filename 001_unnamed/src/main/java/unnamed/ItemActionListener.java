/*
 * Handles the pause-all/resume-all control of a download group, chosen by the integer tag on the
 * text view. 1 resumes the group at the given position, 0 pauses it, and any other value does
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class ItemActionListener implements View.OnClickListener {
    final DownloadManageAdapter owner;
    private final TextView textView;
    private final int position;

    ItemActionListener(DownloadManageAdapter owner, TextView textView, int position) {
        this.owner = owner;
        this.textView = textView;
        this.position = position;
    }

    public final void onClick(View view) {
        int tag = ((Integer) this.textView.getTag()).intValue();
        if (tag == 1) {
            // Resuming is refused with a short toast when no network is available or when the
            // download check fails. Pausing runs no such check.
            if (!NetworkUtil.isNetworkAvailable(this.owner.context)) {
                Toast.makeText(this.owner.context, R.string.error_message_while_network_is_not_available, Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtil.isDownloadAvailable(this.owner.context)) {
                Toast.makeText(this.owner.context, R.string.error_while_downloading_message, Toast.LENGTH_SHORT).show();
            } else {
                DownloadManageAdapter.resumeAll(this.owner, this.textView, this.position);
            }
        } else if (tag == 0) {
            DownloadManageAdapter.pauseAll(this.owner, this.textView, this.position);
        }

    }
}
