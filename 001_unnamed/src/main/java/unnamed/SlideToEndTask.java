package unnamed;

import com.elraria.nmarket.activity.HelpActivity;

/**
 * A swipe past the last page: the page slides out to the left and the guide returns to the
 * market.
 */
public final class SlideToEndTask extends HelpSlideTask {
    public SlideToEndTask(HelpActivity activity, int scrollThreshold) {
        super(activity, -scrollThreshold, HelpHandler.MSG_END);
    }
}
