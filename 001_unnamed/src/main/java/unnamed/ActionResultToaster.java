/*
 * Turns the outcome of an action into a toast. onSuccess or onFailure posts a task to the handler,
 * and that task picks the text from resultType and the success flag, shows it, then calls reset.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class ActionResultToaster implements ShareListener {
    Context context;
    /**
     * 0, 1 and 2 select the download, comment and reply messages. Any other value makes the posted
     * tasks show an empty toast.
     */
    int resultType;

    boolean ready = false;
    boolean cancelled = false;

    boolean success;
    private int pendingCount;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object, and that thread must have one.
     */
    private Handler handler = new Handler();

    public ActionResultToaster(Context context, int resultType) {
        this.context = context;
        this.resultType = resultType;
        reset();
    }

    final void reset() {
        this.success = false;
        this.pendingCount = 0;
        this.ready = false;
        this.cancelled = false;
    }

    @Override
    public final void onSuccess() {
        // Set before posting so the queued task reads true when it runs.
        this.success = true;
        this.pendingCount += 1;
        this.handler.post(new SuccessToastTask(this));
    }

    @Override
    public final void onFailure() {
        this.pendingCount += 1;
        this.handler.post(new FailureToastTask(this));
    }
}
