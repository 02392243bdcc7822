package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.elraria.nmarket.activity.HelpActivity;

/**
 * Drags the guide's page with the finger. On release, a move of at least 30 px turns the page
 * (past the last page the guide ends), a shorter one puts it back.
 */
public final class HelpTouchListener implements View.OnTouchListener {
    private static final int SWIPE_THRESHOLD = 30;

    final HelpActivity activity;

    public HelpTouchListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Touches are ignored once the guide is closing and while a page is sliding.
        if (!HelpActivity.isTouchEnabled(activity) || HelpActivity.getSwipeDirection(activity) != 0)
            return true;
        View[] pages = HelpActivity.getImageViews(activity);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            int page = 0;
            while (page < pages.length && pages[page] != view)
                page++;
            HelpActivity.setCurrentPage(page);
            HelpActivity.setPageOffset(activity, page);
            HelpActivity.setCenterView(activity, view);
            HelpActivity.setLeftView(activity, page > 0 ? pages[page - 1] : null);
            HelpActivity.setRightView(activity, page < pages.length - 1 ? pages[page + 1] : null);
            HelpActivity.setScrollDistance(activity, view.getWidth());
            HelpActivity.setTouchStartX(event.getRawX());
            HelpActivity.setTouchStartY(event.getRawY());
            return true;
        }
        case MotionEvent.ACTION_MOVE:
            view.setTranslationX(event.getRawX() - HelpActivity.getTouchStartX());
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            int dx = (int) (event.getRawX() - HelpActivity.getTouchStartX());
            int distance = HelpActivity.getScrollDistance(activity);
            int page = HelpActivity.getCurrentPage();
            HelpActivity.setPageStart(activity, dx);
            if (dx <= -SWIPE_THRESHOLD && page == pages.length - 1) {
                HelpActivity.setSwipeDirection(activity, -1);
                HelpActivity.disableTouch(activity);
                activity.scrollToEnd(distance);
            } else if (dx <= -SWIPE_THRESHOLD) {
                HelpActivity.setSwipeDirection(activity, -1);
                HelpActivity.setPendingPage(activity, page + 1);
                activity.swipeLeft(distance);
            } else if (dx >= SWIPE_THRESHOLD && page > 0) {
                HelpActivity.setSwipeDirection(activity, 1);
                HelpActivity.setPendingPage(activity, page - 1);
                activity.swipeRight(distance);
            } else {
                HelpActivity.setSwipeDirection(activity, 1);
                activity.scrollToStart(distance);
            }
            return true;
        }
        default:
            return true;
        }
    }
}
