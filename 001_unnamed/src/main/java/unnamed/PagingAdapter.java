/*
 * Loads items page by page from an ItemProvider and can place several items side by side in one
 * row. The item list and offset live in package-private fields. PageLoadTask fills loadedItems on
 * ServerThreadPool and PageLoadCallback merges them on the handler's thread. The row after the
 * last data row is a footer. Drawing it starts the next load unless one is already running or the
 * last one failed; after a failure it shows a retry button instead.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.elraria.nmarket.R;

import java.util.List;

public final class PagingAdapter extends BaseAdapter {
   private int itemLayoutId = 0;
   private int loadingLayoutId;
   /**
    * Items per row: 1, or the length of childIds when that is given.
    */
   private int columnCount;
   private int[] childIds = null;
   private LayoutInflater inflater;
   boolean hasNextPage = true;
   List items = null;
   boolean loadFailed;
   ItemProvider itemProvider;
   final int pageSize;
   Context context = null;
   
   /**
    * Offset passed to the provider for the next page; each loaded page or setItems call adds its
    * size.
    */
   int loadedCount = 0;
   /**
    * Set before a load starts and cleared in PageLoadCallback, so redrawing the footer during a
    * load does not start a second one.
    */
   boolean loading = false;
   List loadedItems;
   Handler handler = new Handler();

   private View.OnClickListener retryListener = new PagingRetryClickListener(this);

   public PagingAdapter(Context context, ItemProvider dataProvider, int pageSize, int itemLayoutId) {
      this(context, dataProvider, pageSize, itemLayoutId, null);
   }

   public PagingAdapter(Context context, ItemProvider itemProvider, int pageSize, int itemLayoutId, int[] childIds) {
      this.context = context;
      this.inflater = LayoutInflater.from(this.context);
      this.itemProvider = itemProvider;
      this.pageSize = pageSize;
      this.itemLayoutId = itemLayoutId;
      this.loadingLayoutId = R.layout.loading_item;
      this.hasNextPage = true;
      this.childIds = childIds;
      this.columnCount = 1;
      if (childIds != null) {
         this.columnCount = childIds.length;
      }

   }

   /**
    * Rows needed, rounded up: 7 items in 3 columns give (7 + 3 - 1) / 3 = 3 rows, and a null list
    * gives 0.
    */
   private int getPageCount() {
      if (this.items == null) {
         return 0;
      } else {
         return (this.items.size() + this.columnCount - 1) / this.columnCount;
      }
   }

   final void loadNextPage() {
      PageLoadTask task = new PageLoadTask(this);
      ServerThreadPool.getInstance().execute(task);
   }

   private static void setChildrenVisibility(ViewGroup viewGroup, int visibility) {
      for (int i = 0; i < viewGroup.getChildCount(); ++i) {
         View child_1 = viewGroup.getChildAt(i);
         if (child_1 != null) {
            child_1.setVisibility(visibility);
         }
      }
   }

   public final List getItems() {
      return this.items;
   }

   public final void setItems(List items) {
      this.items = items;
      // Adds to loadedCount rather than resetting it. A list shorter than pageSize, such as 8 of
      // 20, turns off the footer.
      this.loadedCount += items.size();
      if (this.items.size() < this.pageSize) {
         this.hasNextPage = false;
      } else {
         this.hasNextPage = true;
      }
   }

   @Override
   public final int getCount() {
      // The extra row is the loading or retry footer, shown only while more pages may exist.
      return this.hasNextPage ? this.getPageCount() + 1 : this.getPageCount();
   }

   @Override
   public final Object getItem(int position) {
      return position < this.items.size() ? this.items.get(position) : null;
   }

   @Override
   public final long getItemId(int position) {
      return (long) position;
   }

   @Override
   public final int getViewTypeCount() {
      return 3;
   }

   @Override
   public final int getItemViewType(int position) {
      // Type 0 is a data row, 1 the loading footer and 2 the retry footer, matching the three view
      // types.
      return position < this.getPageCount() ? 0 : (this.loadFailed ? 2 : 1);
   }

   @Override
   public final boolean isEnabled(int position) {
      return position == this.getPageCount() ? false : super.isEnabled(position);
   }

   @Override
   public final View getView(int position, View view, ViewGroup viewGroup) {
      int childviewId;
      if (view == null) {
         childviewId = 0;
         if (position == this.getPageCount()) {
            if (this.loadFailed) {
               childviewId = R.layout.fullscreen_listitem_more_indicator;
            } else {
               childviewId = this.loadingLayoutId;
            }
         } else if (this.itemLayoutId != 0) {
            childviewId = this.itemLayoutId;
         }

         // With itemLayoutId 0 and nothing to recycle, no view is inflated here and bindView
         // receives null.
         if (childviewId != 0) {
            view = this.inflater.inflate(childviewId, viewGroup, false);
         }
      }

      if (position == this.getPageCount() && this.loadFailed) {
         Button retryButton = (Button) view.findViewById(R.id.fullscreen_listitem_more_button);
         if (retryButton != null) {
            retryButton.setOnClickListener(this.retryListener);
         }
      }

      if (position == this.getPageCount()) {
         if (!this.loadFailed && !this.loading) {
            this.loading = true;
            this.loadNextPage();
         }
      } else {
         View childView;
         if (this.columnCount <= 1) {
            view = this.itemProvider.bindView(position, view, viewGroup, this.items.get(position));
         } else {
            // each row shows columnCount items, one per child view
            int itemIndex = 0;
            // Row 2 with 3 columns covers items 6 to 8. Slots beyond the list are hidden with
            // INVISIBLE, which keeps their space in the row.
            for (int pos = this.columnCount * position; pos < this.columnCount * position + this.columnCount; pos++) {
               childView = view.findViewById(this.childIds[itemIndex]);
               if (pos < this.items.size()) {
                  childView.setClickable(true);
                  setChildrenVisibility((ViewGroup) childView, View.VISIBLE);
                  this.itemProvider.bindView(pos, childView, (ViewGroup) view, this.items.get(pos));
               } else {
                  childView.setClickable(false);
                  setChildrenVisibility((ViewGroup) childView, View.INVISIBLE);
               }

               itemIndex++;
            }
         }
      }

      return view;
   }

}
