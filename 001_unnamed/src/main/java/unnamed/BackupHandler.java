/*
 * Shows the outcome of a backup run on the thread that owns the fragment's handler, dismissing the
 * progress dialog first for every message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.BackupRecoveryActivity;

final class BackupHandler extends Handler {
    BackupHandler(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        switch (msg.what) {
        default:
            break;
       
        // what 0 marks recovery as started and shows the backup failure text.
        case 0:
            BackupRecoveryActivity.setRecoveryStarted(true);
            Toast.makeText(fragment.context,
                    fragment.context.getString(R.string.backup_fail),
                    Toast.LENGTH_SHORT).show();
            break;

        case 1:
            Toast.makeText(
                    fragment.context,
                    fragment.context.getString(R.string.backup_fail_unknown_error),
                    Toast.LENGTH_SHORT).show();
            break;
            
        // what 2 carries the server's text in obj and shows it as is, so obj must be non-null.
        case 2:
            Toast.makeText(
                fragment.context,
                msg.obj.toString(),
                Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
    final BackupFragment fragment;
}
