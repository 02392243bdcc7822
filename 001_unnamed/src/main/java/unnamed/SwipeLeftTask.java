package unnamed;

import com.elraria.nmarket.activity.HelpActivity;

/**
 * The page slides out to the left and the next page is shown.
 */
public final class SwipeLeftTask extends HelpSlideTask {
    public SwipeLeftTask(HelpActivity activity, int scrollFinish) {
        super(activity, -scrollFinish, HelpHandler.MSG_PAGE);
    }
}
