/*
 * Dialog button handler that passes the owning task's negative actions to the activity's
 * handleActions when clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogTask task;

    NegativeClickListener(DialogTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        task.activity.handleActions(task.negativeActions);
    }
}
