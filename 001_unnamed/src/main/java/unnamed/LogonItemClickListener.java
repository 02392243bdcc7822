/*
 * Handles taps on a share provider's row button. If an account of that type is already bound, it
 * asks for confirmation before logging off. Otherwise it starts binding through ShareManager, but
 * only when the user is logged in to the app, and shows a toast when not.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.BaseActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class LogonItemClickListener implements View.OnClickListener {
   final LogonListAdapter adapter;
   private final ShareProvider item;

   LogonItemClickListener(LogonListAdapter adapter, ShareProvider item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View btn) {

      boolean bounded = MarketAccountManager.hasAccountType(item.type);
      if (bounded) {
         AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
         builder.setTitle(R.string.confirm_log_off);
         builder.setMessage(R.string.is_cancel1);
         // LogOffConfirmListener receives the item's type, not a list position, and passes it on
         // as the unbind argument.
         builder.setPositiveButton(R.string.ok, new LogOffConfirmListener(adapter, item.type)).setNegativeButton(R.string.cancel,
               new DialogCancelListener(adapter));
         builder.create().show();
      } else {
         if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
            Toast.makeText(adapter.context, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
         } else if (ElrariaMarketApp.getInstance().isLoggedIn()) {
            // The adapter's context must be a BaseActivity, or this cast throws
            // ClassCastException.
            ShareManager.getInstance(adapter.context).share((BaseActivity) adapter.context, item.type, adapter.logonListener);
         }
      }
   }
}
