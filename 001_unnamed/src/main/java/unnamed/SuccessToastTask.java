/*
 * Runs on the owner's handler after onSuccess. It shows the result toast for the owner's
 * resultType, then resets the owner.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class SuccessToastTask implements Runnable {
    final ActionResultToaster owner;

    SuccessToastTask(ActionResultToaster owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String toastText = "";
        // Example: resultType 1 with owner.success true picks comment_success, and with false
        // picks comment_failure.
        switch (this.owner.resultType) {
        case 0: // DOWNLOAD
            toastText = this.owner.success ? this.owner.context.getString(R.string.download_success) : this.owner.context.getString(R.string.download_failure);
            break;
        case 1: // COMMENT
            toastText = this.owner.success ? this.owner.context.getString(R.string.comment_success) : this.owner.context.getString(R.string.comment_failure);
            break;
        case 2: // REPLY
            toastText = this.owner.success ? this.owner.context.getString(R.string.reply_success) : this.owner.context.getString(R.string.reply_failure);
            break;
        }
        Toast.makeText(this.owner.context, toastText, Toast.LENGTH_SHORT).show();
        // After this reset, success is false again for the next action's result.
        this.owner.reset();
    }
}
