/*
 * Shows the list of specials as a paged list. loadData fetches the first page of 20 and, on status
 * 200, sets loaded and posts message 5 to the SpecialHandler. loadPage supplies further pages
 * through the LoadMoreSource interface. getItemView fills each row from the items list, hands icon
 * loading to MarketHelper.execute and decides whether the new badge shows. Helpers built with this
 * read the private fields through the static accessors.
 */
package com.elraria.nmarket.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.List;

import unnamed.MutablePair;
import unnamed.BaseFragment;
import unnamed.DataManager;
import unnamed.LoadMoreAdapter;
import unnamed.LoadMoreSource;
import unnamed.MarketHelper;
import unnamed.PageHelper;
import unnamed.PrefKeys;
import unnamed.SpecialHandler;
import unnamed.SpecialIconTask;
import unnamed.SpecialInfo;
import unnamed.SpecialItemClickListener;
import unnamed.SpecialListApi;
import unnamed.SpecialPage;
import unnamed.SpecialViewHolder;
import unnamed.FlurryEvents;

public class FragmentSpecial extends BaseFragment implements LoadMoreSource
{
		/**
		 * Takes SpecialPage's simple name rather than this class's, so PageHelper records that
		 * name for this page.
		 */
		public static final String TAG = SpecialPage.class.getSimpleName();
		private Bitmap onlineIcon;
		private float density;
		private View rootView = null;
		private Activity activity = null;
		private ListView listView = null;
		private List items = null;
		/**
		 * A milliseconds value read from PrefKeys.installTime in onCreate; the 72-hour window for
		 * the new badge is measured from it.
		 */
		private long lastUpdateTime;
		private DataManager dataManager = null;
		private MutablePair response;
		private LoadMoreAdapter adapter = null;

		public FragmentSpecial()
		{
		}

		public FragmentSpecial(Activity activity)
		{
				this.activity = activity;
		}

		/**
		 * These static accessors and setters expose private state to the helpers constructed with
		 * this; they do no checks, so the values read as null or 0 until onCreate or onCreateView
		 * has set them.
		 */
		public static float getDensity(FragmentSpecial special)
		{
				return special.density;
		}

		public static LoadMoreAdapter getAdapter(FragmentSpecial special)
		{
				return special.adapter;
		}

		public static Activity getOwnerActivity(FragmentSpecial special)
		{
				return special.activity;
		}

		public static Bitmap getOnlineIcon(FragmentSpecial special)
		{
				return special.onlineIcon;
		}

		public static AdapterView.OnItemClickListener getItemClickListener(FragmentSpecial special)
		{
				return special.itemClickListener;
		}

		public static ListView getListView(FragmentSpecial special)
		{
				return special.listView;
		}

		public static MutablePair getResponse(FragmentSpecial special)
		{
				return special.response;
		}

		public static DataManager getDataManager(FragmentSpecial special)
		{
				return special.dataManager;
		}

		public static List getItems(FragmentSpecial special)
		{
				return special.items;
		}

		public static void setAdapter(FragmentSpecial special, LoadMoreAdapter adapter)
		{
				special.adapter = adapter;
		}

		public static void setItems(FragmentSpecial special, List items)
		{
				special.items = items;
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
		{
				// The view is built once per instance; on a rebuild the cached root is removed
				// from its previous parent, because a view cannot be added to a second parent.
				if (rootView == null)
				{
						//加载布局
						rootView = inflater.inflate(R.layout.special, null);
						listView = (ListView) rootView.findViewById(R.id.listview);
				}
				else
				{
						ViewGroup p = (ViewGroup) rootView.getParent();
						p.removeView(rootView);
				}

				return rootView;
		}
		private Handler handler = new SpecialHandler(this);
		/**
		 * 监听事件
		 */
		private AdapterView.OnItemClickListener itemClickListener = new SpecialItemClickListener(this);
		/**
		 * 拉取数据
		 */
		@Override
		public final List loadPage(int currentPage, int pageSize)
		{
				// pageSize is ignored: every page is requested with a fixed size of 20 and the
				// given page index, and a non-200 status returns null instead of a list.
				SpecialListApi extApi = new SpecialListApi();
				MutablePair mResponse = (MutablePair) extApi.request(20, currentPage);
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
				//开始请求数据
				response = (MutablePair) new SpecialListApi().request(20, 0);
				// Page 0 is fetched with the same size of 20 that loadPage uses; only on status
				// 200 is loaded set and message 5 posted, and the method always returns null.
				if (200 == (Integer) response.first)
				{
						//更新UI
						loaded = true;
						handler.sendEmptyMessage(5);
				}
				return null;
		}
		/**
		 * 创建数据
		 */
		@Override
		public final void onCreate(Bundle b)
		{
				super.onCreate(b);
				// activity is always replaced with getActivity() here, even when the constructor
				// already set it.
				activity = getActivity();
				lastUpdateTime = (Long) PrefKeys.installTime.get();
				dataManager = ElrariaMarketApp.getInstance().getDataManager();
				// The online icon bitmap and the screen density are read once here and kept for
				// the row helpers, which fetch them through the accessors.
				onlineIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_online);
				density = activity.getResources().getDisplayMetrics().density;
				PageHelper.setCurrentPage(TAG);
				PageHelper.commitPage();
		}
		@Override
		public final void onResume()
		{
				super.onResume();
				FlurryEvents.startSessionWithSource(getActivity(), getClass().getSimpleName());
		}
		@Override
		public final void onPause()
		{
				super.onPause();
				FlurryEvents.endSessionWithSource(getActivity(), getClass().getSimpleName());
		}
		@Override
		public final void onDestroy()
		{
				super.onDestroy();
		}
		@Override
		public final View getItemView(int currentIndex, View targetView, Object viewData)
		{
				SpecialViewHolder viewUtil = null;
				// View-holder pattern: a recycled row carries its SpecialViewHolder as its tag, so
				// findViewById runs only when a row view is first used.
				if (targetView.getTag() == null)
				{
						viewUtil = new SpecialViewHolder(this);
						viewUtil.icon = (ImageView) targetView.findViewById(R.id.img);
						viewUtil.title = (TextView) targetView.findViewById(R.id.tv_title);
						viewUtil.attention = (TextView) targetView.findViewById(R.id.tv_attention);
						viewUtil.newIcon = (ImageView) targetView.findViewById(R.id.special_newicon_imageview); 
						targetView.setTag(viewUtil);
				}
				else
				{
						viewUtil = (SpecialViewHolder) targetView.getTag();
				}
				// Row data comes from items by index, not from viewData, so items must cover
				// currentIndex.
				final SpecialInfo special = (SpecialInfo) items.get(currentIndex);
				MarketHelper.execute(new SpecialIconTask(this, special, viewUtil));
				viewUtil.title.setText(special.title);
				// tv_attention is a format string that is filled with attentionCount.
				viewUtil.attention.setText(String.format(activity.getString(R.string.tv_attention), special.attentionCount));
						// 未查看过且在72小时内的专题显示“新”图标
						if(!ElrariaMarketApp.getInstance().getStatusMonitor().isEnabled("special_view_prefix_" +special.id)&&(System.currentTimeMillis()-lastUpdateTime)<=72*60*60*1000)
						{
							// The window is 72*60*60*1000 = 259,200,000 ms and is measured from
							// lastUpdateTime, not from the special's own date. At 50 hours the
							// difference is 180,000,000 ms, so the badge shows unless the status
							// monitor has "special_view_prefix_" plus the special id enabled.
							viewUtil.newIcon.setVisibility(View.VISIBLE);
						}else
						{
							viewUtil.newIcon.setVisibility(View.GONE);
						}
				// The same row view is returned, now bound, so the adapter can keep recycling it.
				return targetView;
		}
}
