package unnamed;

import android.os.Handler;

import com.elraria.nmarket.activity.HelpActivity;

/**
 * Slides the guide's current page from where the finger left it (pageStart) to target in ten
 * steps of 15 ms, each sent to the screen's handler as HelpHandler.MSG_MOVE, then sends
 * endMessage.
 */
abstract class HelpSlideTask implements Runnable {
    final HelpActivity activity;
    private final int target;
    private final int endMessage;

    HelpSlideTask(HelpActivity activity, int target, int endMessage) {
        this.activity = activity;
        this.target = target;
        this.endMessage = endMessage;
    }

    @Override
    public final void run() {
        Handler handler = HelpActivity.getHandler(activity);
        int start = HelpActivity.getPageStart(activity);
        for (int step = 1; step <= 10; step++) {
            int offset = start + (target - start) * step / 10;
            handler.sendMessage(handler.obtainMessage(HelpHandler.MSG_MOVE, offset, 0));
            try {
                Thread.sleep(15L);
            } catch (InterruptedException e) {
                break;
            }
        }
        handler.sendEmptyMessage(endMessage);
    }
}
