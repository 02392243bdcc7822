/*
 * Sends the checked apps through ProtocolBackupPackage on a worker thread and turns the reply into
 * exactly one message for the fragment's handler.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import java.util.List;

final class BackupTask implements Runnable {
    
    public BackupTask(BackupFragment fragment, List apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public final void run() {
        ProtocolBackupPackage protocol = new ProtocolBackupPackage();
        MutablePair pair = (MutablePair) protocol.request(apps);
        int code = ((Integer) pair.first).intValue();
        // Code 200 sends a message based on the result. Any other code is logged and sends 1.
        if (200 == code) {
            // A 200 reply without a ChoiceHolder counts as an unknown failure (what 1).
            if (pair.second != null) {
                // Position 0 maps to what 0. Otherwise a non-empty label is sent as what 2 with
                // the label in obj; for example, position 3 with a label sends that label. An
                // empty label falls back to what 1.
                int choice = ((ChoiceHolder) pair.second).position;
                if (choice == 0)
                    fragment.handler.sendEmptyMessage(0);
                else if(!TextUtils.isEmpty(((ChoiceHolder) pair.second).label)) {
                    Message msg = fragment.handler.obtainMessage();
                    msg.obj = ((ChoiceHolder) pair.second).label;
                    msg.what = 2;
                    fragment.handler.sendMessage(msg);
                } else {
                    fragment.handler.sendEmptyMessage(1);
                }
            } else {
                fragment.handler.sendEmptyMessage(1);
            }
        } else {
            VolleyLog.logError("Backup api is error");
            fragment.handler.sendEmptyMessage(1);
        }
    }

    final BackupFragment fragment;
    final List apps;
}
