/*
 * Runnable that tears down the controller's UI in order. It dismisses the dialog when a manager
 * exists, then the pages, error view and loading view, then clears the last event and notifies
 * completion.
 */
package unnamed;

final class ReloadTask implements Runnable {
    final PageController owner;

    ReloadTask(PageController pageController) {
        owner = pageController;
    }

    public final void run() {
        if (owner.dialogManager != null) {
            owner.dialogManager.dismiss();
        }
        owner.dismissAll();
        owner.hidePage();
        owner.hideErrorView();
        owner.hideLoadingView();
        owner.clearLastEvent();
        owner.notifyFinished();
    }
}
