/*
 * Background task that sends the entered text as an "email" bind request and passes the status and
 * payload to the binder fragment's handler as message 1.
 */
package unnamed;

final class EmailSubmitRunnable implements Runnable {
    final EmailBinderFragment fragment;

    private final CharSequence text;

    EmailSubmitRunnable(EmailBinderFragment fragment, CharSequence text) {
        this.fragment = fragment;
        // Kept as a CharSequence and converted to a String only when run.
        this.text = text;
    }

    @Override
    public final void run() {
        MutablePair result = ((MutablePair) new BindUserInfoProtocol().request("email", text.toString()));
        fragment.handler.obtainMessage(1, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
    }
}
