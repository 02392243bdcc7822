package unnamed;

import com.elraria.nmarket.activity.HelpActivity;

/**
 * A drag too short to turn the page: the page slides back into place.
 */
public final class SlideToStartTask extends HelpSlideTask {
    public SlideToStartTask(HelpActivity activity, int scrollThreshold) {
        super(activity, 0, HelpHandler.MSG_SETTLED);
    }
}
