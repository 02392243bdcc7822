/*
 * Runnable that shows a network-error dialog whose texts are looked up by resource name. The
 * cancel button fires EventType.None, and the second button, labelled with the redo string, fires
 * EventType.Redo.
 */
package unnamed;

import android.content.Context;

final class NetErrorDialogTask implements Runnable {
    final PageController owner;

    NetErrorDialogTask(PageController pageController) {
        owner = pageController;
    }

    public final void run() {
        Context context = AppHolder.getInstance().context;
        int tipId = ConfigReader.getResourceId("mini_net_error", "string");
        String tip = context.getString(tipId);
        int redoId = ConfigReader.getResourceId("mini_redo", "string");
        String redo = context.getString(redoId);
        String cancel = context.getString(android.R.string.cancel);
        owner.dialogManager.showDialog(null, tip, cancel, new ApiType.EventType[]{ApiType.EventType.None}, redo,
                new ApiType.EventType[]{ApiType.EventType.Redo});
    }
}
