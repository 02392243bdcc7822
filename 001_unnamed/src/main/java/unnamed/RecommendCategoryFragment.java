/*
 * Shows a list of recommended apps for one category type, fetched from RecommendClassApi in pages
 * of 20. loadData asks for page 0. When the status is 200 and the list is non-empty, it posts
 * message 4 to RecommendCategoryHandler, which builds the PagingAdapter. The adapter then calls
 * loadItems for more pages and bindView for each row. As an UpdateListener registered with
 * UpdateManager, it refreshes each item's install state from the app notifier on load and on
 * resume.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

public final class RecommendCategoryFragment extends BaseFragment implements UpdateListener, ItemProvider {
   /**
    * Top padding for the first row: the view's own top padding plus the
    * recommend_category_padding_top dimension, computed from the first view bound and reused after
    * that.
    */
   private int paddingTop = 0;
   final boolean landscape;
   Activity activity;
   ListView listView;
   List items;
   PagingAdapter adapter;
   private AppItemBinder itemBinder;
   private DownloadManager infoCache;
   private String title;
   private View rootView;
   private int screenWidth;
   private int itemWidth;
   private int itemHeight;
   private int categoryType;
   /**
    * Holds the status code in first and the app list in second; loadData writes it and the handler
    * reads it.
    */
   MutablePair response;
   /**
    * Handler() binds to the looper of the thread that creates the fragment, and message 4 is
    * handled there.
    */
   private Handler handler = new RecommendCategoryHandler(this);
   private DataChangeListener dataListener = new RecommendCategoryDataListener(this);

   public RecommendCategoryFragment() {
      landscape = DensityUtil.isAppLandscape();
   }

   /**
    * The arguments are read back in onCreate under the same keys.
    */
   public static RecommendCategoryFragment newInstance(int categoryType, String title) {
      RecommendCategoryFragment fragment = new RecommendCategoryFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("type", categoryType);
      bundle.putString("title", title);
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   protected final Object loadData() {
      super.loadData();
      RecommendClassApi api = new RecommendClassApi();
      response = (MutablePair) api.request(categoryType, 20, 0);
      // Both conditions must hold before the list is shown; a failed or empty first page leaves
      // loaded unset and the list without an adapter.
      if (((Integer) response.first).intValue() == 200 && ((List) response.second).size() > 0) {
         loaded = true;
         handler.sendEmptyMessage(4);
      }

      return null;
   }

   @Override
   public final List loadItems(int page, int pageSize) {
      RecommendClassApi api = new RecommendClassApi();
      MutablePair result = (MutablePair) api.request(categoryType, 20, page);
      // Any status other than 200 yields null instead of a page.
      return ((Integer) result.first).intValue() == 200 ? (List) result.second : null;
   }

   @Override
   public final View bindView(int position, View convertView, ViewGroup parent, Object item) {
      AppBaseInfo appInfo = (AppBaseInfo) item;
      // && binds tighter than ||, so this holds for position 0 always and for position 1 only in
      // landscape.
      if (position == 0 || position == 1 && landscape) {
         if (paddingTop == 0) {
            paddingTop = convertView.getPaddingTop()
                  + (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top);
         }
         convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(),
               convertView.getPaddingBottom());
      } else if (convertView != null && paddingTop != 0 && convertView.getPaddingTop() == paddingTop) {
         // A recycled first-row view gets its original top padding back.
         convertView.setPadding(convertView.getPaddingLeft(), paddingTop
               - (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top),
               convertView.getPaddingRight(), convertView.getPaddingBottom());
      }
      if (convertView != null) {
         if (appInfo == null) {
            // A null item leaves its slot blank but keeps the space the slot takes.
            convertView.setVisibility(View.INVISIBLE);
         } else {
            convertView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView
                  .findViewById(R.id.app_pic_layout).getLayoutParams();
            // Portrait sizes the picture to the precomputed width and height, while landscape
            // fixes its height at 110dp.
            if (!landscape) {
               if (params.width != itemWidth || params.height != itemHeight) {
                  params.width = itemWidth;
                  params.height = itemHeight;
               }
            } else {
               params.height = DensityUtil.dpToPx(110);
            }
            // The source tag matches the one given to AppItemBinder in onCreateView.
            itemBinder.bindDetailedAppItem(activity, convertView, appInfo, position, "", "", "FragmentRecommendCategory_"
                  + title);
         }
      }
      return convertView;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The view is made once; on a later call the cached view is detached from its old parent so
      // it can be returned again.
      if (rootView == null) {
         rootView = inflater.inflate(R.layout.special, null);
         listView = (ListView) rootView.findViewById(R.id.listview);
         // title is already set here, as onCreate runs before onCreateView.
         itemBinder = new AppItemBinder("FragmentRecommendCategory_" + title, dataListener);
      } else {
         ((ViewGroup) rootView.getParent()).removeView(rootView);
      }

      return rootView;
   }

   @Override
   public final void onCreate(Bundle saveInstanceState) {
      super.onCreate(saveInstanceState);
      // Kept for bindView and the handler, which use it for resources and as the adapter's
      // context.
      activity = getActivity();
      Bundle arguments = getArguments();
      if (arguments != null) {
         title = arguments.getString("title");
         categoryType = arguments.getInt("type");
      }

      screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
      float density = activity.getResources().getDisplayMetrics().density;
      // Picture width is the screen width less 26dp, and the height keeps a 293:105 ratio; a
      // 1080px screen at density 3 gives 1080 - 78 = 1002 wide and 1002 * 105 / 293 = 359 high.
      itemWidth = (int) ((float) screenWidth - 26.0F * density);
      itemHeight = itemWidth * 105 / 293;
   }

   @Override
   public final void onActivityCreated(Bundle instance) {
      super.onActivityCreated(instance);
      // The notifier supplies the states that refreshInfos copies onto each item; refreshInfos
      // does nothing until the adapter exists.
      infoCache = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
      UpdateManager.getInstance().addListener(this);
   }

   private void refreshInfos() {
      if (adapter != null) {
         for (Object item : adapter.getItems()) {
            PackageUtils.updateAppState(((AppBaseInfo) item), infoCache);
         }
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public final void onLoaded() {
      // Called when UpdateManager reports that loading is done; the remaining update callbacks are
      // left empty.
      refreshInfos();
   }

   @Override
   public final void onBeforeChange() {
   }

   @Override
   public final void onCountChanged(int count) {
   }

   @Override
   public final void onUpdatableCountChanged(int index) {
   }

   @Override
   public final void onFinished(int index) {
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Unlike SpecialDetailFragment, this refreshes install states every time onResume() runs.
      refreshInfos();
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Paired with addListener in onActivityCreated().
      UpdateManager.getInstance().removeListener(this);
   }
}
