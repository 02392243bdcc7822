/*
 * Opens DetailActivity when the app card in ActionDetailFragment is tapped, passing the record's
 * categoryId under the key "aid". The record is the one captured when refreshViews ran, not the
 * fragment's current one.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.activity.DetailActivity;

final class ActionDetailClickListener implements View.OnClickListener {

    final ActionDetailFragment fragment;

    private final AppInfoRecord appInfo;

    ActionDetailClickListener(ActionDetailFragment af, AppInfoRecord appInfo) {
        fragment = af;
        this.appInfo = appInfo;
    }

    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("aid", appInfo.categoryId);
        DetailActivity.start(fragment.getActivity(), bundle);
    }
}
