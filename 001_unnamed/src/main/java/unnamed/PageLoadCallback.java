/*
 * Applies a finished page load on the handler's thread. A null result marks the load as failed and
 * shows a network toast. A page shorter than pageSize is appended and ends paging, while a full
 * page is appended and keeps the footer. Loading is then cleared and the list redrawn.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

import java.util.List;

final class PageLoadCallback implements Runnable {
   final PageLoadTask task;

   PageLoadCallback(PageLoadTask ls) {
      task = ls;
   }

   @Override
   public final void run() {
      PagingAdapter owner = task.owner;
      List list = task.owner.loadedItems;
      if (owner.loadedItems == null) {
         owner.hasNextPage = true;
         owner.loadFailed = true;
         Toast.makeText(owner.context, R.string.toast_network_exception, Toast.LENGTH_LONG).show();
      } else if (owner.pageSize > owner.loadedItems.size()) {
         owner.loadFailed = false;
         owner.items.addAll(owner.loadedItems);
         owner.loadedCount += owner.loadedItems.size();
         owner.hasNextPage = false;
      } else {
         owner.hasNextPage = true;
         owner.loadFailed = false;
         owner.items.addAll(owner.loadedItems);
         owner.loadedCount += owner.loadedItems.size();
      }

      owner.loading = false;
      owner.notifyDataSetChanged();
   }
}
