/*
 * Task that shows the activity's loading dialog with a message and reuses the existing dialog
 * object.
 */
package unnamed;

import android.text.TextUtils;

import com.alipay.android.mini.window.sdk.MiniPayActivity;

public final class ShowLoadingTask implements Runnable {
    final MiniPayActivity activity;
    final String[] messages;

    public ShowLoadingTask(MiniPayActivity activity, String[] messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public final void run() {
        // The default text comes from the loading string resource. The first entry of messages
        // overrides it when present, e.g. {"Paying"} shows Paying.
        String message = this.activity.getString(ConfigReader.getResourceId(
                "mini_loading", "string"));
        if ((this.messages != null) && (this.messages.length > 0)) {
            message = this.messages[0];
        }
        // If the dialog is already showing the same message, nothing changes. Otherwise it is
        // dismissed, created only when none exists, made non-cancelable and shown with the new
        // text.
        if ((MiniPayActivity.getDialog(this.activity) != null)
                && (MiniPayActivity.getDialog(this.activity).isShowing())
                && (TextUtils.equals(MiniPayActivity.getDialog(this.activity)
                        .getMessage(), message)))
            return;
        MiniPayActivity.dismissLoading(this.activity);
        if (MiniPayActivity.getDialog(this.activity) == null) {
            MiniPayActivity.setDialog(this.activity, new LoadingDialog(this.activity));
        }
        MiniPayActivity.getDialog(this.activity).setCancelable(false);
        MiniPayActivity.getDialog(this.activity).setMessage(message);
        MiniPayActivity.getDialog(this.activity).show();
    }
}
