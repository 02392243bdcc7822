/*
 * Shows a grid of popular apps for one ranking tag and keeps each app's install state current.
 * loadData requests the list, and onLoaded builds a paging adapter on it and registers a
 * package-state listener. That listener, onResume and the binder's data listener all end in a grid
 * redraw.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.Iterator;
import java.util.List;

public final class RankingFragment extends BaseFragment
{
	private View contentView;
	Context context;
	PagingAdapter adapter;
	private GridView gridView;
	public AppItemBinder loader;
	/**
	 * Notifier from the app manager. It is set in onActivityCreated and used by refreshGrid to
	 * read each app's state.
	 */
	private DownloadManager ranking;
	String rankingTag;
	/**
	 * Set by onPause(). onResume() refreshes the grid only while it is set, and package events clear it after
	 * refreshing.
	 */
	boolean needsRefresh;
	private DataChangeListener dataListener;
	private FileChangeCallback loadListener;

	public RankingFragment()
	{
		dataListener = new RankingDataListener(this);
		loadListener = new RankingLoadListener(this);
	}

	public static RankingFragment newInstance(String rankingType)
	{
		RankingFragment rankingFragment = new RankingFragment();
		Bundle bundle = new Bundle();
		bundle.putString("rankingTag", rankingType);
		rankingFragment.setArguments(bundle);
		return rankingFragment;
	}

	/**
	 * Static access used by RankingLoadListener after it has refreshed the grid.
	 */
	static void clearRefreshFlag(RankingFragment rankingFragment) {
		rankingFragment.needsRefresh = false;
	}

	final void refreshGrid()
	{
		// Returns without doing anything until onLoaded has built the adapter.
		if(adapter == null)
			return;
		// Updates the state of every loaded app first and redraws once at the end, not once per
		// item.
		Iterator it = adapter.getItems().iterator();
		do
		{
			if(!it.hasNext())
				break;
			AppBaseInfo app = (AppBaseInfo)it.next();
			PackageUtils.updateAppState(app, ranking);
		} while(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle args) {
		// The view is built once; a repeat call detaches the kept view from its old parent before
		// returning it. needsRefresh is reset only on the first build.
		if(contentView == null)
		{
			contentView = layoutInflater.inflate(R.layout.fragment_ranking, null, false);
			gridView = (GridView)contentView.findViewById(R.id.gridview_ranking);
			// The binder reports changes through dataListener, which redraws the grid.
			loader = new AppItemBinder("FragmentRanking", dataListener);
			needsRefresh = false;
		} else {
			ViewGroup parent = (ViewGroup)contentView.getParent();
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	protected final Object loadData()
	{
		super.loadData();
		
		Object res = null;
		MutablePair objPair = (MutablePair)(new ListPopularSoftRequest()).request(rankingTag, "weekly", 0, 10);
		// The result is kept only for status 200. A null pair or any other status returns null and
		// leaves loaded unchanged.
		if(objPair != null && 200 == ((Integer)objPair.first).intValue())
        {
            res = objPair;
            loaded = true;
        }
		return res;
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		context = getActivity();
		// Without arguments the tag falls back to daily.
		rankingTag = getArguments() != null ? getArguments().getString("rankingTag") : "daily";
	}

	@Override
	protected final void onLoaded(Object object)
	{
		super.onLoaded(object);
		MutablePair objPair = (MutablePair)object;
		List appList = (List)objPair.second;
		adapter = new PagingAdapter(context.getApplicationContext(), new RankingDataSource(this, (byte)0), 10, R.layout.common_bucket_entry);
		adapter.setItems(appList);
		gridView.setAdapter(adapter);
		// The listener added here is removed in onDestroy().
		ElrariaMarketApp.getInstance().getPackagesManager().addStateListener(loadListener);
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		ranking = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if(needsRefresh)
		{
			refreshGrid();
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		needsRefresh = true;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Removing the listener stops package events from reaching this fragment after it is
		// destroyed.
		ElrariaMarketApp.getInstance().getPackagesManager().removeStateListener(loadListener);
	}
}
