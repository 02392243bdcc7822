/*
 * Handles the unbind response on the adapter's handler thread. Success means a non-null response
 * whose second element is a ChoiceHolder at position 0. On success, every registry entry of the
 * unbound type has its binding fields cleared and is disabled, and the navigator is told of
 * success. Any other response, including null, reports failure.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.Iterator;
import java.util.List;

final class UnbindResultRunnable implements Runnable {
   final UnbindRunnable task;
   private final MutablePair response;
   private final int position;

   UnbindResultRunnable(UnbindRunnable task, MutablePair response, int position) {
      this.task = task;
      this.response = response;
      this.position = position;
   }

   @Override
   public final void run() {
      boolean unbindStatus = this.response != null && this.response.second != null
            && ((ChoiceHolder) this.response.second).position == 0;
      if (unbindStatus) {
         // Compared with each provider's type, because the value passed down from
         // LogonItemClickListener is the item's type.
         int untype = this.position;
         ShareRegistry ir = ShareRegistry.getInstance(ElrariaMarketApp.getInstance());
         List items = ir.getShares();
         Iterator irt = items.iterator();
         while (irt.hasNext()) {
            ShareProvider matchedItem = (ShareProvider) irt.next();
            if (untype == matchedItem.type) {
               // clear the binding data of the unbound account
               matchedItem.summary = null;
               matchedItem.name = null;
               matchedItem.subtitle = null;
               matchedItem.url = null;
               matchedItem.enabled = false;
               matchedItem.tag = null;
               matchedItem.description = null;
            }
         }
         task.adapter.navigator.onTieSuccess();
      } else {
         task.adapter.navigator.onTieFailed();
      }

   }
}
