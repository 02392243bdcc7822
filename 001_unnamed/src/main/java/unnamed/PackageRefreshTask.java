/*
 * Reloads the app signature on the worker pool, then posts PackageRefreshDoneTask to the
 * fragment's handler, so onPackageChanged runs after loading finishes.
 */
package unnamed;

final class PackageRefreshTask implements Runnable {
    final PackageEventReceiver listener;

    PackageRefreshTask(PackageEventReceiver packageEventReceiver) {
        this.listener = packageEventReceiver;
    }

    @Override
    public final void run() {
        this.listener.detail.loadSignature(this.listener.detail.appInfo);
        this.listener.detail.getHandler().post(new PackageRefreshDoneTask(this));
    }
}
