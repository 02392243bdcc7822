package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elraria.nmarket.activity.HelpActivity;

/**
 * Moves the guide's pages on the main thread for the slide tasks.
 */
public final class HelpHandler extends Handler {
    static final int MSG_MOVE = 1;
    static final int MSG_SETTLED = 2;
    static final int MSG_PAGE = 3;
    static final int MSG_END = 4;

    final HelpActivity activity;

    public HelpHandler(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        View center = HelpActivity.getCenterView(activity);
        switch (message.what) {
        case MSG_MOVE:
            if (center != null)
                center.setTranslationX(message.arg1);
            break;
        case MSG_SETTLED:
            if (center != null)
                center.setTranslationX(0f);
            HelpActivity.setSwipeDirection(activity, 0);
            break;
        case MSG_PAGE: {
            // Direction -1 (towards the left) shows the next page, 1 the previous one.
            View next = HelpActivity.getSwipeDirection(activity) < 0
                    ? HelpActivity.getRightView(activity) : HelpActivity.getLeftView(activity);
            center.setTranslationX(0f);
            center.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
            HelpActivity.setCenterView(activity, next);
            activity.updateIndicators(HelpActivity.getPendingPage(activity) - HelpActivity.getPageOffset(activity));
            HelpActivity.setCurrentPage(HelpActivity.getPendingPage(activity));
            HelpActivity.setSwipeCount(activity, HelpActivity.getSwipeCount(activity) + 1);
            HelpActivity.setSwipeDirection(activity, 0);
            break;
        }
        case MSG_END:
            HelpActivity.backToMarket(activity);
            break;
        default:
            break;
        }
    }
}
