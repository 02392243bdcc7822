/*
 * Negative-button listener for the log-off confirmation dialog built by LogonItemClickListener;
 * clicking it just cancels the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
   final LogonListAdapter adapter;

   DialogCancelListener(LogonListAdapter adapter2) {
      this.adapter = adapter2;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
