/*
 * Runnable that shows the exception's message in a one-button dialog labelled with the platform OK
 * string. The button fires EventType.None, and the title and second button are null.
 */
package unnamed;

import android.content.Context;

final class ErrorDialogTask implements Runnable {
    final PageController owner;
    final Exception error;

    ErrorDialogTask(PageController pageController, Exception exception) {
        owner = pageController;
        error = exception;
    }

    public final void run() {
        Context context = AppHolder.getInstance().context;
        String ok = context.getString(android.R.string.ok);
        owner.dialogManager.showDialog(null, error.getMessage(), ok, new ApiType.EventType[]{ApiType.EventType.None},
                null, null);
    }
}
