/*
 * Handler bound to the looper of the thread that constructs it. It dispatches messages to
 * ModernAsyncTask by what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ModernAsyncTask;

public final class ModernAsyncTaskHandler extends Handler {
    private ModernAsyncTaskHandler() {
    }

    /**
     * The byte argument is ignored and only selects this public constructor.
     */
    public ModernAsyncTaskHandler(byte accessFlag) {
        this();
    }

    @Override
    public final void handleMessage(Message paramMessage) {

        // obj is cast before the switch, so every message sent here must carry a TaskHolder or
        // null.
        TaskHolder task = (TaskHolder)paramMessage.obj;

        switch (paramMessage.what) {

            case 1:
                ModernAsyncTask.a(task.task);
                break;
            case 2:
                ModernAsyncTask.a();
                break;
        }
    }
}
