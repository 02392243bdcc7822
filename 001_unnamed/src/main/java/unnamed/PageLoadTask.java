/*
 * Fetches the next page from the provider at the current offset, then posts PageLoadCallback to
 * the adapter's handler.
 */
package unnamed;

final class PageLoadTask implements Runnable {
   final PagingAdapter owner;

   PageLoadTask(PagingAdapter ps) {
      this.owner = ps;
   }

   @Override
   public final void run() {
      owner.loadedItems = owner.itemProvider.loadItems(owner.loadedCount, owner.pageSize);
      owner.handler.post(new PageLoadCallback(this));
   }
}
