package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.elraria.nmarket.R;

/**
 * Tells the user what the security scan's engine is doing. Codes: 0 updating the virus library,
 * 1 updated, 2 update failed, 3 no update needed, 4 stopping the scan, 7 stopping the update.
 * Work in progress (0, 4, 7) shows a waiting dialog until hide; results show a toast.
 */
public final class StatusReporter {
    private final Activity activity;
    private ProgressDialog dialog;

    public StatusReporter(Activity activity) {
        this.activity = activity;
    }

    public final void reportStatus(int status) {
        show(status);
    }

    public final void show(int status) {
        switch (status) {
        case 0:
            showWaiting(R.string.trend_status_updating);
            break;
        case 4:
            showWaiting(R.string.trend_status_stopping_scan);
            break;
        case 7:
            showWaiting(R.string.trend_status_stopping_update);
            break;
        case 1:
            hide();
            Toast.makeText(activity, R.string.trend_status_update_success, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            hide();
            Toast.makeText(activity, R.string.trend_status_update_failed, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            hide();
            Toast.makeText(activity, R.string.trend_status_no_update, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    public final void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void showWaiting(int messageId) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(activity.getString(messageId));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
