package unnamed;

import com.elraria.nmarket.activity.HelpActivity;

/**
 * The page slides out to the right and the previous page is shown.
 */
public final class SwipeRightTask extends HelpSlideTask {
    public SwipeRightTask(HelpActivity activity, int scrollEnd) {
        super(activity, scrollEnd, HelpHandler.MSG_PAGE);
    }
}
