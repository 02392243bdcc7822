/*
 * Shows the signed-in user's favorite apps in a paged list. loadData fetches the first 20
 * favorites from the server, and onLoaded binds them to a PagingAdapter and shows the empty view
 * when nothing came back. onCreate registers the fragment with UpdateManager and a
 * FavoriteListener with FavoriteManager, and onDestroy removes both. Background tasks touch views
 * only by posting to messageHandler. The favorites list is shared: tasks mutate it and then hand
 * it back to the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Favorite;

import java.util.List;

public final class AccountFavoriteFragment extends BaseFragment implements
		UpdateListener, AccountChangeListener {

	/**
	 * Tasks from the thread pool post their UI work here; the no-argument Handler binds to the
	 * looper of the thread that constructs the fragment.
	 */
	Handler messageHandler = new FavoriteMessageHandler(this);
	private View.OnClickListener clickListener = new FavoriteClickListener(this);
	private FavoriteObserver favoriteListener = new FavoriteListener(this);
	private Button loginButton;
	View loadingView;
	private ListView favoritesList;
	BitmapLoader imageLoader;
	PagingAdapter favoritesAdapter;
	List favorites;
	Context context;
	View noDataView;
	private Button noDataButton;
	private DownloadManager favoriteAdapterHolder;
	/**
	 * Set in onPause and cleared by onLoaded(); if it is still set at onResume, the install states
	 * are checked again.
	 */
	private boolean pendingRefresh;
	private View fragmentView;
	DataChangeListener updateListener = new FavoriteDataListener(this);
	/**
	 * Decoded once when the class loads, and shared as the placeholder and fallback icon for every
	 * row.
	 */
	static final Bitmap defaultIcon = BitmapFactory.decodeResource(
			ElrariaMarketApp.getInstance().getResources(),
			R.drawable.icon_default);

	/**
	 * Also re-run by FavoriteRefreshRunnable when tab 0 is selected, so it must tolerate being
	 * called on an already built view.
	 */
	void initViews() {
		imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
		favoritesList = (ListView) fragmentView
				.findViewById(R.id.favorites_list);
		loadingView = fragmentView.findViewById(R.id.fullscreen_loading_sp1);
		noDataView = fragmentView.findViewById(R.id.no_data);
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		loginButton = (Button) fragmentView.findViewById(R.id.fav_elraria_login);
		noDataButton = (Button) fragmentView.findViewById(R.id.fav_no_data);
		loginButton.setOnClickListener(clickListener);
		noDataButton.setOnClickListener(clickListener);
		// The loading view stays visible only while logged out; when logged in it is hidden and a
		// reload starts.
		if (ElrariaMarketApp.getInstance().isLoggedIn()) {
			loadingView.setVisibility(View.GONE);
		}
		if (ElrariaMarketApp.getInstance().isLoggedIn()) {
			reload();
		}
	}

	public static AccountFavoriteFragment newInstance() {
		AccountFavoriteFragment fragment = new AccountFavoriteFragment();
		return fragment;
	}

	// Re-checks the install state of every listed favorite.
	private void refreshFavorites() {
		// Before the first load there is no adapter, and nothing is checked.
		if (null != favoritesAdapter) {
			List<Favorite> list = favoritesAdapter.getItems();
			for (int i = 0; i < list.size(); i++) {
				Favorite favoriteObject = list.get(i);
				PackageUtils.updateAppState(favoriteObject,
						favoriteAdapterHolder);
			}
			favoritesAdapter.notifyDataSetChanged();
		}
		return;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is reused across onCreateView calls. A view can have only one parent, so on
		// reuse it is first detached from the old one, or adding it again would throw.
		if (null == fragmentView) {
			fragmentView = inflater.inflate(R.layout.mysoft_favorite, null);
			initViews();
		} else {
			ViewGroup mParent = (ViewGroup) fragmentView.getParent();
			mParent.removeView(fragmentView);
		}
		return fragmentView;
	}

	@Override
	protected final Object loadData() {
		Object data = null;
		super.loadData();
		// Asks for 20 items at offset 0, matching the page size the adapter is given. Only a 200
		// status with non-null data marks the fragment loaded; anything else returns null.
		MutablePair result = (MutablePair) new ListFavoriteRequest().request(20,
				0);
		if (200 == ((Integer) result.first).intValue() && result.second != null) {
			loaded = true;
			data = result.second;
		}
		return data;
	}

	@Override
	public final void onSelected(int position) {
		// Posted instead of run directly, so initViews runs from the handler's queue.
		messageHandler.post(new FavoriteRefreshRunnable(this, position));
	}

	@Override
	protected final void onLoaded(Object data) {
		// A null activity means the fragment is detached; in that case no views are touched.
		if (getActivity() != null) {
			favorites = (List) data;
			// The adapter is created on the first load with a page size of 20; later loads only
			// swap its items.
			if (favoritesAdapter == null) {
				favoritesAdapter = new PagingAdapter(context,
						new FavoriteListAdapterCallback(this), 20,
						R.layout.utill_list_item3);
				favoritesAdapter.setItems(favorites);
				favoritesList.setAdapter(favoritesAdapter);
			} else {
				favoritesAdapter.setItems(favorites);
				favoritesAdapter.notifyDataSetChanged();
			}
			// The empty view is shown only for an empty list while logged in, so logged-out users
			// see the login button instead.
			if (favorites.size() == 0
					&& ElrariaMarketApp.getInstance().isLoggedIn())
				noDataView.setVisibility(View.VISIBLE);
			else
				noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the activity and used by the listeners for toasts and for starting activities.
		context = getActivity();
		pendingRefresh = false;
		favoriteAdapterHolder = ElrariaMarketApp.getInstance()
				.getAppManagerBase().getNotifier();
		UpdateManager.getInstance().addListener(this);
		FavoriteManager.getInstance().addObserver(favoriteListener);
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (ElrariaMarketApp.getInstance().isLoggedIn())
			reload();
	}

	@Override
	public final void onLoaded() {
		refreshFavorites();
		pendingRefresh = false;
	}

	@Override
	public final void onBeforeChange() {
	}

	@Override
	public final void onCountChanged(int i) {

	}

	@Override
	public final boolean shouldLoad() {
		return false;
	}

	@Override
	public final void onUpdatableCountChanged(int i) {

	}

	@Override
	public final void onFinished(int i) {

	}

	@Override
	public final void onResume() {
		super.onResume();
		if (pendingRefresh)
			refreshFavorites();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Install states may change while the fragment is paused, so a recheck is flagged for the
		// next resume.
		pendingRefresh = true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the managers from calling into a destroyed fragment.
		FavoriteManager.getInstance().removeObserver(favoriteListener);
		UpdateManager.getInstance().removeListener(this);
	}
}
