/*
 * Home recommendation screen. It loads banner ads and recommended apps in one batched request,
 * then builds a list header with an auto-scrolling ad pager, indicator dots and three category
 * tiles above a paged app list. One handler is shared: it drives auto-scroll through message 0x28
 * and also runs the click and prompt tasks that helper classes post. onPause stops scrolling and
 * the tile animation; onResume refreshes app states and restarts both. The fragment receives
 * update events from onActivityCreated until onDestroy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.NduoViewPager;

import java.util.Iterator;
import java.util.List;

public final class HomeRecommendFragment extends MaskFragment implements
		ItemProvider, UpdateListener {

	/**
	 * The message code AdAutoScrollHandler matches, where it is written as the literal 0x28.
	 */
	private static final int MSG_AUTO_SCROLL = 0x28;
	/**
	 * Ads from element 0 of the load result. AdPagerAdapter gets the same list, and the page
	 * listener and click runnable read from it.
	 */
	List adItems;
	private List rankingItems;
	/**
	 * Holds the three tiles' titles and image sources read by bindCategories.
	 */
	AppLinks recommendData;
	AdPagerAdapter adPagerAdapter;
	public AppItemBinder logger;
	NduoViewPager adViewPager;
	TextView adTitleView;
	/**
	 * One dot per ad, in the same order as adItems.
	 */
	ImageView[] indicatorViews;
	private ListView recommendList;
	private PagingAdapter recommendListAdapter;
	/**
	 * Labels looked up by an app's publishType in bindView.
	 */
	private String[] publishTypes;
	private View adView;
	private DownloadManager downloadSettings;
	/**
	 * Set by onPause. Cleared in onActivityCreated and by the update callback onLoaded().
	 */
	private boolean paused;
	private LinearLayout bottomLayout;
	BitmapLoader imageLoader;
	/**
	 * Size of one category tile in pixels, computed in onCreate.
	 */
	private int adWidth;
	private int adHeight;
	Context context;
	private View rootView;
	View promptView;
	private AnimationDrawable promptAnimation;
	/**
	 * Created when the fragment is constructed, so it binds to the looper of the thread that
	 * builds the fragment.
	 */
	Handler handler = new AdAutoScrollHandler(this);

	private IndexCallback pageListener = new AdPageSelectedListener(this);

	/**
	 * Recomputes each listed app's state from downloadSettings, then redraws the list. It does
	 * nothing before onLoaded creates the adapter.
	 */
	private void refreshAdapter() {
		if ( recommendListAdapter != null ) {
			List apps = recommendListAdapter.getItems();
			AppBaseInfo app;
			for (Iterator appsIter = apps.iterator(); appsIter.hasNext();) {
				app = (AppBaseInfo)appsIter.next();
				PackageUtils.updateAppState(app, downloadSettings);
			}
			recommendListAdapter.notifyDataSetChanged();
		}
	}

	final void startAutoScroll() {
		// Clearing pending messages first keeps at most one auto-scroll message queued, so
		// repeated starts do not speed up the pager.
		stopAutoScroll();
		// adViewPager stays null until onLoaded runs, so a start from onResume before data arrives
		// queues nothing.
		if ( adViewPager != null && adPagerAdapter.getCount() > 0 ) {
			handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5000L);
		}
	}

	final void stopAutoScroll() {
		handler.removeMessages(MSG_AUTO_SCROLL);
	}

	/**
	 * Sizes the tile to the ad cell size computed in a_12. Tile 3 shows a looping frame animation
	 * instead of a remote image. It is kept in promptAnimation so onPause() and onResume() can stop and restart
	 * it.
	 */
	private void bindCategoryView(View view, String name, String img, int id) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
		lp.height = adHeight;
		lp.width = adWidth;
		view.setLayoutParams(lp);
		ImageView imageView = (ImageView)view.findViewById(R.id.app_icon);
		TextView nameTv = (TextView)view.findViewById(R.id.def_app_layout)
				.findViewById(R.id.app_name);
		nameTv.setText(name);
		if ( id == 3 ) {
			imageView
					.setImageResource(R.drawable.pocket_frame_anim_drawable);
			promptAnimation = (AnimationDrawable)imageView.getDrawable();
			promptAnimation.start();
		} else {
			ShareHelper.dispatchByCondition(new AdImageLoadCallbackSimple(this,img, imageView, adWidth, adHeight));
		}
		view.setOnClickListener(new RecommendTileClickListener(this, id, name));
	}

	/**
	 * View.setAlpha(float) exists only from API 11. On older versions the alpha step is skipped
	 * and the dots differ by icon only.
	 */
	static void setViewAlpha(ImageView imageView, float f) {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			imageView.setAlpha(f);
		}
	}

	/**
	 * Each tile gets its title, then its image source, from recommendData, with ids 1 to 3 from
	 * left to right. RecommendTileClickListener branches on those ids.
	 */
	private void bindCategories() {
		bindCategoryView(adView.findViewById(R.id.category_left),
				recommendData.phone, recommendData.name, 1);
		bindCategoryView(adView.findViewById(R.id.category_middle),
				recommendData.address, recommendData.homepage, 2);
		bindCategoryView(adView.findViewById(R.id.category_right),
				recommendData.license, recommendData.email, 3);
	}

	protected final int getMaskCount() {
		return 1;
	}

	/**
	 * An item whose publishType lies outside publishTypes would throw
	 * ArrayIndexOutOfBoundsException here.
	 */
	public final View bindView(int position, View view, ViewGroup parent, Object object) {
		AppBaseInfo info = (AppBaseInfo)object;
		logger.bindRecommendAppItem(context, view, info, position,
				publishTypes[info.publishType]);
		return view;
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and kept. On later calls it is first detached from its
		// old parent so it can be returned again.
		if ( rootView == null ) {
			rootView = inflater.inflate(R.layout.home_recommend_fragment, null);
			promptView = rootView.findViewById(R.id.manager_prompt);
			promptView.setOnClickListener(new PromptCloseListener(this));
			recommendList = (ListView)rootView.findViewById(R.id.soft_recs_list);
		} else {
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	protected final Object loadData() {
		super.loadData();
		ProtocolAdvertisement protocol = new ProtocolAdvertisement();
		RecommendSoftApi rankingProtocol = new RecommendSoftApi();
		// Both requests go in one batch, ads first, so element 0 of the result list is the ad
		// response and element 1 the app response, as onLoaded expects.
		MutablePair data = protocol.send(new ProtocolBase[] {
				protocol.withParams("mob3_elraria_rec", 7, 0),
				rankingProtocol.withParams(20, 0),

		});

		// Anything but status 200 with exactly two results yields null and leaves loaded
		// unset.
		if ( data == null
				|| 200 != ((Integer)data.first).intValue()
						|| ((List)data.second).size() != 2 ) {
			data = null;
		} else {
			loaded = true;
		}
		return data;
	}

	@Override
	public final List loadItems(int type, int start) {
		// Fetches a further page for the paging adapter. The apps sit at element 1 of the response
		// list, so a non-200 status or fewer than two elements yields null.
		MutablePair data = (MutablePair)new RecommendSoftApi().request(start,
				type);
		return (200 == ((Integer)data.first).intValue() && ((List)data.second)
				.size() > 1) ? (List)(((List)data.second).get(1)) : null;
	}

	protected final void showMaskAt(int index) {
		switch ( index ) {
			case 0: {
				// Example: on a 360 dp-wide portrait screen, x = 360 - 280 = 80. In landscape, 370
				// is subtracted instead.
				int x = DensityUtil.pxToDp(DensityUtil.getScreenWidth())
						- (DensityUtil.isAppLandscape() ? 370 : 280);
				setMaskImage(R.drawable.pocket_recommend_mask, x, 65);
				Path bottomArcPath = new Path();

				// Cuts out a tile-sized rectangle whose right edge is 2 dp from the screen's right
				// edge and whose top is 169 dp down.
				int left = DensityUtil.getScreenWidth() - adWidth
						- DensityUtil.dpToPx(2);
				int top = DensityUtil.dpToPx(169);
				int right = left + adWidth;
				int bottom = top + adHeight;
				bottomArcPath.addRect(new RectF(left, top, right, bottom),
						Path.Direction.CCW);

				setMaskPath(bottomArcPath);
				break;
			}
			default:
				// Any later index stores the flag, so isMaskEnabled returns false from then on.
				PrefKeys.isNotShowPocketRecommendMask.set(true);
				break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		logger = new AppItemBinder("HomeRecommendFragment");
		imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
		// The factor is screen width over 320 px. On a 720 px screen it is 2.25, so 104 by 53
		// becomes 234 by 119 after truncation.
		float density = context.getResources().getDisplayMetrics().widthPixels / 320f;
		adWidth = (int)(104 * density);
		adHeight = (int)(53 * density);
	}

	protected final void onLoaded(Object data) {
		super.onLoaded(data);
		// Nothing is bound when getActivity() is null.
		if( getActivity() ==  null){
			return;
		}
		MutablePair mContent = (MutablePair)data;

		// The ad response's second field is the ad list.
		MutablePair adData = (MutablePair)((List)mContent.second).get(0);
		adItems = (List)adData.second;

		// Element 1 holds a list of, in order, the tile data, the first page of apps and the
		// publish type labels.
		MutablePair recommendSoftData = (MutablePair)((List)mContent.second)
				.get(1);
		List rankingData = (List)recommendSoftData.second;
		recommendData = (AppLinks)rankingData.get(0);
		rankingItems = (List)rankingData.get(1);
		publishTypes = (String[])rankingData.get(2);

		ListView listView = recommendList;
		// The header is inflated on each load. Its pager, listeners, tiles and dots are all wired
		// before the header is added to the list.
		adView = getLayoutInflater(getArguments()).inflate(R.layout.item_recommend_ad,
				null);
		adTitleView = (TextView)adView.findViewById(R.id.tv_ad);
		bottomLayout = (LinearLayout)adView.findViewById(R.id.linear_bottom);
		adViewPager = (NduoViewPager)adView.findViewById(R.id.ad_gallery);
		adPagerAdapter = new AdPagerAdapter(this ,this.adItems);
		adViewPager.setAdapter(adPagerAdapter);

		adViewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		adViewPager.setOnTouchListener(new AdTouchListener(this));
		adViewPager.setBannerClickListener(pageListener);

		bindCategories();

		// Dot 0 starts selected to match the pager's first page.
		indicatorViews = new ImageView[adItems.size()];
		for (int i = 0; i < adItems.size(); i++) {
			View emptyView = getLayoutInflater(getArguments()).inflate(
					R.layout.item_ad_plan, null);
			ImageView iconView = (ImageView)emptyView
					.findViewById(R.id.img_ad_plan);
			if ( i == 0 ) {
				iconView.setImageResource(R.drawable.banner_icon_select);
				setViewAlpha(iconView, 0.8f);
			} else {
				iconView.setImageResource(R.drawable.banner_icon);
				setViewAlpha(iconView, 0.5f);
			}
			bottomLayout.addView(emptyView);
			indicatorViews[i] = iconView;
		}
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		listView.addHeaderView(adView, null, true);

		recommendListAdapter = new PagingAdapter(context, this, 20, R.layout.recommand_listitem, new int[] { R.id.ranking_listitem_r1,
		                R.id.ranking_listitem_r2 });
		recommendListAdapter.setItems(rankingItems);
		recommendList.setAdapter(recommendListAdapter);

		// Scrolling starts only now, after the pager has its adapter.
		startAutoScroll();

		ServerThreadPool.getInstance().post(new AppStatsRefresher(this));

		// When the network type is not 1 and noIcon is set, the prompt slides in over 3 s and a
		// hide task is posted to run 15 s later.
		if ( NetworkUtil.getNetworkType(ElrariaMarketApp.getInstance()) != 1
				&& PrefKeys.noIcon.get() ) {
			// Translating from the view's own height to 0 makes the prompt rise from below into
			// place.
			Animation anim = new TranslateAnimation(0, 0,
					promptView.getHeight(), 0);
			anim.setDuration(3000);
			anim.setAnimationListener(new PromptShowAnimationListener(this));
			promptView.startAnimation(anim);
			handler.postDelayed(new PromptShowRunnable(this), 15000);
		}

		new ContentLoader(getActivity());
	}


	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		paused = false;
		downloadSettings = ElrariaMarketApp.getInstance().getAppManagerBase()
				.getNotifier();
		// This registration is undone in onDestroy().
		UpdateManager.getInstance().addListener(this);
	}

	/**
	 * Update-listener callback. It clears paused after redrawing, so the next onResume skips its
	 * one-time refresh.
	 */
	public final void onLoaded() {
		refreshAdapter();
		paused = false;
	}

	public final void onBeforeChange() {
		refreshAdapter();
	}
	public final void onCountChanged(int actions) {
	}

	public final void onUpdatableCountChanged(int progress2) {
	}

	/**
	 * The mask stays enabled until showMaskAt reaches an index other than 0 and stores the flag.
	 */
	protected final boolean isMaskEnabled() {
		return !PrefKeys.isNotShowPocketRecommendMask.get();
	}

	public final void onFinished(int actions) {
	}

	@Override
	public final void onResume() {
		super.onResume();
		// paused is set only by onPause(). After a pause, the app states, ad pages and tiles are
		// refreshed once.
		if ( paused ) {
			// The ad pages and tiles are refreshed only if onLoaded has already built the adapter.
			refreshAdapter();

			if ( adPagerAdapter != null ) {
				adPagerAdapter.notifyDataSetChanged();
				bindCategories();
			}
		}
		startAutoScroll();
		tryLoad();
		// Restarts the tile animation that onPause stopped.
		if ( promptAnimation != null && !promptAnimation.isRunning() ) {
			promptAnimation.start();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		paused = true;
		stopAutoScroll();
		if ( promptAnimation != null && promptAnimation.isRunning() ) {
			promptAnimation.stop();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		UpdateManager.getInstance().removeListener(this);
	}
}
