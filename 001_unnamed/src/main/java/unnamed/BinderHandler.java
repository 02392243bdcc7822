/*
 * Main-thread handler for the email binding screen. Message 1 carries the bind status in arg1. Any
 * status but 200 shows the text in obj, and 200 closes the host activity with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class BinderHandler extends Handler {
    final EmailBinderFragment fragment;

    BinderHandler(EmailBinderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // Other message codes are ignored.
        if (message.what == 1) {
            if (message.arg1 != 200) {
                fragment.showMessage((((String) message.obj)));
            } else {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
    }
}
