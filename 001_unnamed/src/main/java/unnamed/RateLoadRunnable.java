/*
 * Background task that sends the shown app's package and apk ids through CommentReportApi. It
 * posts the outcome to the main thread as a RateResultRunnable.
 */
package unnamed;

final class RateLoadRunnable implements Runnable {
    final AppDetailFragment fragment;

    RateLoadRunnable(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        MutablePair result = ((MutablePair) new CommentReportApi().request(fragment.appDetail.packageID, fragment.appDetail.apkID));
        fragment.handler.post(new RateResultRunnable(this, result));
    }
}
