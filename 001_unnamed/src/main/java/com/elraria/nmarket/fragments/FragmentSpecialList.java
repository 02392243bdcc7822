/*
 * Shows one special chosen by the intent extra "cate_gory": a header with its image, attention
 * count and possibly shortened description, then a paged list of its apps. loadData sends the info
 * request and the first app page in one batched call. When both parts come back, it stores them
 * and posts message 10 to the SpecialListHandler; loadPage fetches later pages. Rows are bound by
 * AppItemBinder, and their states are recomputed through the StateLoader when onAppStateChanged
 * fires or when the fragment resumes after a pause. The UpdateCountNotifier registration made in
 * onActivityCreated is undone in onDestroy.
 */
package com.elraria.nmarket.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MutablePair;
import unnamed.AppItem;
import unnamed.AppItemBinder;
import unnamed.AppStateUtil;
import unnamed.BaseFragment;
import unnamed.DataManager;
import unnamed.ItemLoadListener;
import unnamed.LoadMoreAdapter;
import unnamed.LoadMoreSource;
import unnamed.MarketHelper;
import unnamed.ProtocolBase;
import unnamed.SpecialAppsApi;
import unnamed.SpecialImageTask;
import unnamed.SpecialInfo;
import unnamed.SpecialInfoApi;
import unnamed.SpecialListClickListener;
import unnamed.SpecialListHandler;
import unnamed.SpecialListLoadListener;
import unnamed.FlurryEvents;
import unnamed.StateLoader;
import unnamed.UpdateCountListener;
import unnamed.UpdateCountNotifier;

public class FragmentSpecialList extends BaseFragment implements LoadMoreSource, UpdateCountListener
{
		public static final String TAG = FragmentSpecialList.class.getSimpleName();
		private View rootView = null;
		private View loadingView = null;
		private ImageView expansionIcon;
		private TextView summary;
		/**
		 * Set to the host activity in onCreate; it is used to inflate the header and to bind rows.
		 */
		private Context context = null;
		private ListView listView = null;
		private DataManager dataManager = null;
		private LoadMoreAdapter listAdapter = null;
		/**
		 * Created in onCreateView with loadListener; getItemView depends on it, so rows can only
		 * be bound once the view exists.
		 */
		private AppItemBinder adapter = null;
		/**
		 * Holds the first page of apps from loadData; it is separate from items, which starts
		 * empty.
		 */
		private List specialItems;
		private List items = new ArrayList();
		/**
		 * Set only when the description is shortened: first is false and second holds the
		 * shortened text.
		 */
		private MutablePair summaryResponse;
		private SpecialInfo special = null;
		/**
		 * Comes from the "cate_gory" intent extra, or -1 when the extra is absent; it is used for
		 * the info request and for every app page.
		 */
		private int categoryId;
		private StateLoader loader;

		/**
		 * These static accessors let the helper classes built with this reach private fields; the
		 * view fields stay null until onCreateView, and special stays null until loadData
		 * succeeds.
		 */
		public static LoadMoreAdapter getListAdapter(FragmentSpecialList list)
		{
				return list.listAdapter;
		}

		public static Context getHostContext(FragmentSpecialList list)
		{
				return list.context;
		}

		public static ImageView getExpansionIcon(FragmentSpecialList list)
		{
				return list.expansionIcon;
		}

		public static ListView getListView(FragmentSpecialList list)
		{
				return list.listView;
		}

		public static TextView getSummary(FragmentSpecialList list)
		{
				return list.summary;
		}

		public static MutablePair getSummaryResponse(FragmentSpecialList list)
		{
				return list.summaryResponse;
		}

		public static SpecialInfo getSpecial(FragmentSpecialList list)
		{
				return list.special;
		}

		public static DataManager getDataManager(FragmentSpecialList list)
		{
				return list.dataManager;
		}

		public static List getItems(FragmentSpecialList list)
		{
				return list.items;
		}

		public static void setListAdapter(FragmentSpecialList list, LoadMoreAdapter listAdapter)
		{
				list.listAdapter = listAdapter;
		}

		public static View getLoadingView(FragmentSpecialList list)
		{
				return list.loadingView;
		}

		public static List getSpecialItems(FragmentSpecialList list)
		{
				return list.specialItems;
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
		{
				// The inflated root is reused on later calls after being detached from its old
				// parent, since Android refuses to add a view that still has a parent.
				if (rootView == null)
				{
						//加载布局
						rootView = inflater.inflate(R.layout.special_list, null);
						listView = (ListView) rootView.findViewById(R.id.listview);
						loadingView = rootView.findViewById(R.id.fullscreen_loading_view);
						adapter = new AppItemBinder(TAG, loadListener);
				}
				else
				{
						ViewGroup p = (ViewGroup) rootView.getParent();
						p.removeView(rootView);
				}

				return rootView;
		}
		private Handler handler = new SpecialListHandler(this);
		/**
		 * 监听事件
		 */
		private View.OnClickListener clickListener = new SpecialListClickListener(this);
		/**
		 * 拉取数据
		 */
		@Override
		public final List loadPage(int currentPage, int pageSize)
		{
				// Unlike the special list, the requested page size is passed through unchanged
				// together with the page index.
				SpecialAppsApi extApi = new SpecialAppsApi();
				MutablePair mResponse = (MutablePair) extApi.request(categoryId, pageSize, currentPage);
				if (200 == (Integer) mResponse.first)
				{
						return (List) mResponse.second;
				}
				else
				{
						return null;
				}
		}
		/**
		 * 拉取数据
		 */
		@Override
		protected final Object loadData()
		{
				super.loadData();
				
				SpecialInfoApi extApi = new SpecialInfoApi();
				SpecialAppsApi specialApi = new SpecialAppsApi();
				MutablePair mResponse = (MutablePair) extApi.send(new ProtocolBase[] {
						extApi.withParams(categoryId),
						specialApi.withParams(categoryId,20,0)
				});
				// The batched response's second is a List of two pairs: index 0 carries the
				// SpecialInfo and index 1 the first 20 apps. The size check guards both get calls,
				// and a null response, a non-200 status or any other size leaves loaded unset.
				if (mResponse != null && 200 == (Integer) mResponse.first&&((List)(mResponse.second)).size()==2)
				{
						special=(SpecialInfo)((MutablePair)((List)mResponse.second).get(0)).second;
						specialItems=(List)((MutablePair)((List)mResponse.second).get(1)).second;
						// Both parts must be non-null before loaded is set and message 10 is
						// posted.
						if(special!=null&&specialItems!=null)
						{
							loaded = true;
							handler.sendEmptyMessage(10);
						}
				}
				return null;
		}

		@Override
		public final void onCreate(Bundle b)
		{
				super.onCreate(b);
				context = getActivity();
				dataManager = ElrariaMarketApp.getInstance().getDataManager();
				categoryId = getActivity().getIntent().getIntExtra("cate_gory", -1);
		}
		@Override
		public final void onResume()
		{
				super.onResume();
				FlurryEvents.startSessionWithSource(getActivity(), getClass().getSimpleName());
				// needsRefresh is set by onPause, so only a return from a pause refreshes the rows
				// here.
				if (needsRefresh)
				{
						refreshAdapter();
				}
		}
		private void refreshAdapter()
		{
				// Each AppItem held by the adapter has its state recomputed through loader,
				// followed by a single notifyDataSetChanged; with no adapter yet there is nothing
				// to refresh.
				if (listAdapter != null)
				{
						List datas = (List) listAdapter.getItems();
						for (Iterator it = datas.iterator(); it.hasNext();)
						{
								AppStateUtil.updateState((AppItem) it.next(),
								loader);
						}
						listAdapter.notifyDataSetChanged();
				}
		}
		@Override
		public final void onPause()
		{
				super.onPause();
				FlurryEvents.endSessionWithSource(getActivity(), getClass().getSimpleName());
				needsRefresh = true;
		}
		@Override
		public final void onDestroy()
		{
				super.onDestroy();
				// Removes the listener added in onActivityCreated, so notifications stop reaching
				// a destroyed fragment.
				UpdateCountNotifier.getInstance().removeListener(this);
		}
		@Override
		public final void onJobUpdated(int jobId)
		{

		}
		@Override
		public final void onJobAdded(int jobId)
		{

		}
		@Override
		public final void onJobRemoved(int jobId)
		{
		}
		/**
		 * As a field initializer this runs at construction, so loadListener already exists when
		 * onCreateView passes it to AppItemBinder.
		 */
		private ItemLoadListener loadListener = new SpecialListLoadListener(this);
		// 页面暂停后返回时需要刷新列表状态
		private boolean needsRefresh = false;
		@Override
		public final void onAppStateChanged(String checksum)
		{
				// After a refresh caused by a state change the flag is cleared, so the next
				// onResume skips a second refresh unless another pause sets it again.
				refreshAdapter();
				needsRefresh = false;
		}
		@Override
		public final void onAppStateRemoved(String checksum)
		{

		}
		@Override
		public final View getItemView(int currentIndex, View targetView, Object viewData)
		{
		    // Unlike the special list, row data comes from viewData rather than from an index
		    // lookup.
		    AppItem item = (AppItem)viewData;
			adapter.bind(context, targetView, item, currentIndex, TAG);
			return targetView;
		}
		@Override
		public final void onActivityCreated(Bundle b)
		{
				super.onActivityCreated(b);
				// Clears any flag left by an earlier pause, takes the download centre's state
				// loader used by refreshAdapter and registers for update notifications.
				needsRefresh = false;
				loader = ElrariaMarketApp.getInstance().getDownloadCenter().getStateLoader();
				UpdateCountNotifier.getInstance().addListener(this);
		}
		/**
		 * 创建专题列表头
		 * 此头包含专题图片、专题关注数和专题简述
		 */
		public static View createHeaderView(FragmentSpecialList list)
		{
		    // With no special loaded, the header is returned inflated but unfilled and without
		    // listeners.
		    View headerView = null;
			headerView=LayoutInflater.from(list.context).inflate(R.layout.special_title, null);
			if(list.special!=null)
			{
					list.expansionIcon = (ImageView) headerView.findViewById(R.id.detail_expansion);
					list.expansionIcon.setOnClickListener(list.clickListener);
							float density = list.context.getResources().getDisplayMetrics().density;
							ImageView img = (ImageView) headerView.findViewById(R.id.img);
							View noShowScreen = headerView.findViewById(R.id.no_show_screen);
							MarketHelper.execute(new SpecialImageTask(list, img, density, noShowScreen));
					list.summary = (TextView) headerView.findViewById(R.id.tv_summery);
					list.summary.setOnClickListener(list.clickListener);
					// A description whose trimmed length is under 40 is shown whole after two
					// tabs, with the expand icon hidden. A 100-character one becomes two tabs, its
					// first 40 characters and "...", 45 characters in all, and summaryResponse
					// holds false with that text.
					if(list.special.description.trim().length()<40)
					{
						list.summary.setText("\t\t"+list.special.description);
						list.expansionIcon.setVisibility(View.GONE);
					}else
					{
						String text="\t\t"+list.special.description.substring(0,40) + "...";
						list.summaryResponse=new MutablePair(false, text);
						list.summary.setText(text);
					}
					TextView attention = (TextView) headerView.findViewById(R.id.tv_attention);
					attention.setText(String.format(list.context.getString(R.string.tv_attention), list.special.attentionCount));
			
					// On Android, passing null still marks the header clickable, so taps on its
					// empty areas are taken by the header itself.
					headerView.setOnClickListener(null);
			}
			return headerView;
		}
}
