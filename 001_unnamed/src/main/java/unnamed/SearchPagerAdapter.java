/*
 * Supplies a single search page. Every getItem call builds a new MainSearchFragment from the
 * activity's intent extras and registers that fragment with the activity through setHandler.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elraria.nmarket.activity.AppSearchActivity;

public final class SearchPagerAdapter extends FragmentPagerBase {

    final AppSearchActivity activity;

    public SearchPagerAdapter(AppSearchActivity activity, FragmentManager host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Fragment getItem(int position) {
        final MainSearchFragment fragment = new MainSearchFragment();
        // The search fragment receives the same extras that started the activity.
        fragment.setArguments(activity.getIntent().getExtras());
        AppSearchActivity.setHandler(activity, fragment);
        return fragment;
    }

}
