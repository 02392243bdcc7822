/*
 * Task that replaces the activity's loading dialog with a dialog built from the title, subtitle
 * and detail. A button listener is created only when its action array is non-null, and a null
 * listener is passed to the builder when it is not.
 */
package unnamed;

import android.text.TextUtils;

import com.alipay.android.mini.window.sdk.MiniPayActivity;

public final class DialogTask implements Runnable {
    final MiniPayActivity activity;
    final String message;
    final EventType[] positiveActions;
    final EventType[] negativeActions;
    final String title;
    final String subtitle;
    final String detail;

    public DialogTask(MiniPayActivity activity, String message,
            EventType[] positiveActions, EventType[] negativeActions,
            String title, String subtitle, String detail) {
        this.activity = activity;
        this.message = message;
        this.positiveActions = positiveActions;
        this.negativeActions = negativeActions;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    @Override
    public final void run() {
        MiniPayActivity.dismissLoading(activity);
        PositiveClickListener positive = null;
        NegativeClickListener negative = null;
        if (TextUtils.isEmpty(this.message)) {
            this.activity.getString(ConfigReader
                    .getResourceId("mini_error_title_default", "string"));
        }
        // When clicked, each listener hands its own action array back to the activity's
        // handleActions, so the array must stay as given.
        if (this.positiveActions != null) {
            positive = new PositiveClickListener(this);
        }
        if (this.negativeActions != null) {
            negative = new NegativeClickListener(this);
        }
        MiniPayActivity.setDialog(this.activity, DialogBuilder.build(this.activity, this.title,
                this.subtitle, positive, this.detail, negative));
    }
}
