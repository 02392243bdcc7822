/*
 * Background task that asks the server whether the user is activated and sends the status and
 * payload to the fragment's handler as message 100.
 */
package unnamed;

final class EmailActiveLoadRunnable implements Runnable {
    final EmailActiveFragment fragment;

    EmailActiveLoadRunnable(EmailActiveFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        MutablePair result = ((MutablePair) new UserActivatedProtocol().request());
        fragment.handler.obtainMessage(100, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
    }
}
