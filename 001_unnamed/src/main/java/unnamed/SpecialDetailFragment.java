package unnamed;

import android.app.Activity;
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
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.entity.Special;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one special: a header with picture and summary, then its paged app list.
 */
public final class SpecialDetailFragment extends BaseFragment implements UpdateListener, ItemProvider {
   Activity activity;
   ListView listView;
   BitmapLoader imageLoader;
   PagingAdapter adapter;
   private AppItemBinder itemBinder;
   private int categoryId;
   List appList;
   Special special = null;
   List items = new ArrayList();
   ImageView expandButton;
   TextView summaryView;
   MutablePair response;
   View loadingView = null;
   private boolean needsRefresh;
   private DownloadManager infoCache;
   private View rootView;
   private Handler handler = new SpecialDetailHandler(this);
   View.OnClickListener clickListener = new SpecialSummaryToggleListener(this);
   private DataChangeListener dataListener = new SpecialListDataListener(this);

   @Override
   protected final Object loadData() {
      super.loadData();
      SpecialDetailProtocol detailProtocol = new SpecialDetailProtocol();
      ListSpecialSoftProtocol specialSoftProtocol = new ListSpecialSoftProtocol();
      // Sends both requests in one batch. The reply list holds one pair per request, in the same
      // order: the special detail first, then the first 20 apps.
      MutablePair result = detailProtocol.send(new ProtocolBase[] {
            detailProtocol.withParams(Integer.valueOf(categoryId)),
            specialSoftProtocol.withParams(Integer.valueOf(categoryId), Integer.valueOf(20), Integer.valueOf(0)) });
      // Any status other than 200, or a reply that is not exactly two parts, leaves the screen in
      // its loading state.
      if (result == null || ((Integer) result.first).intValue() != 200 || ((List) result.second).size() != 2) {
         return null;
      } else {
         special = (Special) ((MutablePair) ((List) result.second).get(0)).second;
         appList = (List) ((MutablePair) ((List) result.second).get(1)).second;
         // Both parts must be present. Message 10 then builds the list on the handler's thread,
         // which reads special and appList.
         if (special != null && appList != null) {
            loaded = true;
            handler.sendEmptyMessage(10);
         }
         return null;
      }
   }

   @Override
   public final List loadItems(int page, int pageSize) {
      ListSpecialSoftProtocol protocol = new ListSpecialSoftProtocol();
      // Arguments are in the order id, page size, page. A non-200 reply yields null, not an empty
      // list.
      MutablePair result = (MutablePair) protocol.request(categoryId, pageSize, page);
      return result != null && 200 == ((Integer) result.first).intValue() ? (List) result.second : null;
   }

   @Override
   public final View bindView(int position, View convertView, ViewGroup parent, Object item) {
      AppBaseInfo appInfo = (AppBaseInfo) item;
      itemBinder.bindAppItem(activity, convertView, appInfo, position, "_FragmentSpecialList");
      return convertView;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The root view is built once and reused. On later calls it is detached from its old parent,
      // because a view can have only one parent.
      if (rootView == null) {
         rootView = inflater.inflate(R.layout.special_list, null);
         listView = (ListView) rootView.findViewById(R.id.listview);
         loadingView = rootView.findViewById(R.id.fullscreen_loading_view);
         itemBinder = new AppItemBinder("FragmentSpecialList", dataListener);
      } else {
         ((ViewGroup) rootView.getParent()).removeView(rootView);
      }

      return rootView;
   }

   @Override
   public final void onCreate(Bundle saveInstanceState) {
      super.onCreate(saveInstanceState);
      activity = getActivity();
      imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
      Bundle intentBundle = activity.getIntent().getExtras();
      if (intentBundle != null) {
         // Without the extra, the id is -1. With no extras at all it stays 0.
         categoryId = intentBundle.getInt("cate_gory", -1);
      }

   }

   @Override
   public final void onActivityCreated(Bundle instance) {
      super.onActivityCreated(instance);
      // Install states are refreshed when onResume() runs only if onPause() has run since the last refresh or
      // load.
      needsRefresh = false;
      infoCache = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
      UpdateManager.getInstance().addListener(this);
   }

   private void refreshInfos() {
      if (adapter != null) {
         for (Object item : adapter.getItems()) {
            // Re-reads each app's download or install state before the list is redrawn.
            PackageUtils.updateAppState(((AppBaseInfo) item), infoCache);
         }
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public final void onLoaded() {
      refreshInfos();
      needsRefresh = false;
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
      if (needsRefresh) {
         refreshInfos();
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      needsRefresh = true;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Paired with addListener in onActivityCreated().
      UpdateManager.getInstance().removeListener(this);
   }

   final String buildSummary(String summary, boolean trim) {
      // In landscape the text passed in is shown whole. In portrait the argument is ignored and
      // special.description is used.
      if (DensityUtil.isLandscape(activity)) {
         return "\t\t" + summary;
      } else {
         String content;
         if (trim) {
            // The cut-off of 40 trimmed characters must match SpecialDetailHandler. The expand
            // arrow is hidden exactly when nothing gets cut.
            if (special.description.trim().length() < 40) {
               content = "\t\t" + special.description;
            } else {
               // Cuts the untrimmed text. A 100-character description becomes its first 40
               // characters plus "...".
               content = "\t\t" + special.description.substring(0, 40) + "...";
            }
         } else {
            content = "\t\t" + special.description;
         }

         return content;
      }
   }
}
