/*
 * Tap handler for the screenshot strip. It opens ScreenshotsActivity at the tapped position with
 * the app detail and logs an event with the app and position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elraria.nmarket.activity.ScreenshotsActivity;

final class ScreenshotItemClickListener implements AdapterView.OnItemClickListener {
    final AppDetailFragment fragment;

    ScreenshotItemClickListener(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ScreenshotsActivity.start(fragment.activity, fragment.appDetail, position);
        FlurryEvents.logEvent("Application_Screenshots_Event", FlurryEvents.appPositionParams(fragment.appDetail, position));
    }
}
