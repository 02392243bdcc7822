/*
 * Last step of a package refresh: on the fragment's handler, it calls onPackageChanged again now
 * that the signature is reloaded.
 */
package unnamed;

final class PackageRefreshDoneTask implements Runnable {
    final PackageRefreshTask task;

    PackageRefreshDoneTask(PackageRefreshTask packageRefreshTask) {
        this.task = packageRefreshTask;
    }

    @Override
    public final void run() {
        this.task.listener.detail.onPackageChanged();
    }
}
