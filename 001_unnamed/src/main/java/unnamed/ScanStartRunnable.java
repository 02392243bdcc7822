/*
 * Starts an InstalledAppsUploadTask with the fragment as its callback and an empty argument array;
 * ScanFragment.onCreate posts it.
 */
package unnamed;

final class ScanStartRunnable implements Runnable {

    final ScanFragment fragment;

    ScanStartRunnable(ScanFragment scanfragment) {
        fragment = scanfragment;
    }

    @Override
    public final void run() {
        InstalledAppsUploadTask installedappsuploadtask = new InstalledAppsUploadTask(fragment);
        Void avoid[] = new Void[0];
        installedappsuploadtask.execute(avoid);
    }

}
