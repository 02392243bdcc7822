/*
 * Positive-button listener for the log-off dialog. It hands an UnbindRunnable for the account type
 * to ServerThreadPool instead of running the request in the click handler.
 */
package unnamed;

import android.content.DialogInterface;

final class LogOffConfirmListener implements DialogInterface.OnClickListener {
   final LogonListAdapter adapter;
   private final int position;

   LogOffConfirmListener(LogonListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      UnbindRunnable runnable = new UnbindRunnable(adapter, position);
      ServerThreadPool.getInstance().post(runnable);
   }
}
