/*
 * Fetches a list of recommended games and shows it in a list view, using a landscape or a portrait
 * adapter. Loading runs through BaseFragment: loadData makes the request on the pool thread, and
 * onLoaded builds the adapter on the main thread. Display metrics, an inflater and the app's image
 * loader are read once in onCreate and kept in package-visible fields.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Category;

import java.util.List;

public final class ExcellentGamesFragment extends BaseFragment {
    Category category;
    float density;
    BitmapLoader imageLoader;
    LayoutInflater inflater;
    private ListView listView;
    private BaseAdapter adapter;
    private View rootView;
    int screenWidth;
    Context context;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The root view is inflated once and reused; on later calls it is detached from its old
        // container, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_excellent_games, null);
            listView = (ListView) rootView.findViewById(R.id.game_list_view);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected final Object loadData() {
        MutablePair resp = null;
        ExcellentGameProtocol socialAppsListOperation = new ExcellentGameProtocol();
        resp = (MutablePair) socialAppsListOperation.request();
        // A null reply or a first value other than 200 returns null, which LoadTask treats as
        // failure, so the retry view shows.
        if (resp == null || ((Integer) resp.first).intValue() != 200) {
            return null;
        }
        // LoadTask also sets this for the non-null result; setting it here marks success before
        // the return.
        loaded = true;
        return resp;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
        inflater = LayoutInflater.from(context);
        imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
        category = new Category();
    }

    @Override
    protected final void onLoaded(Object result) {
        super.onLoaded(result);
        MutablePair response = (MutablePair) result;
        List recommendApps = (List) response.second;
        // The adapter is set only when exactly 4 games come back; any other count leaves the list
        // empty.
        if (recommendApps != null && recommendApps.size() == 4) {
            if (DensityUtil.isAppLandscape()) {
                adapter = new LandGameAdapter(this, recommendApps);
            } else {
                adapter = new HomeGameAdapter(this, recommendApps);
            }
            listView.setAdapter(adapter);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the rows on return to the screen; before onLoaded there is no adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
