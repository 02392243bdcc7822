package unnamed;

import android.view.View;

final class PagingRetryClickListener implements View.OnClickListener {
   final PagingAdapter owner;
   
   PagingRetryClickListener(PagingAdapter ps) {
      this.owner = ps;
   }

   @Override
   public final void onClick(View v) {
      // Clicks are ignored while a load is running. loading is set before starting, so the footer
      // cannot start a second load. Clearing loadFailed and notifying switches the footer back to
      // the loading view.
      if (!owner.loading) {
         owner.loading = true;
         owner.loadFailed = false;
         owner.loadNextPage();
         owner.notifyDataSetChanged();
      }

   }
}
