/*
 * Runnable that, when run, calls refresh on the FragmentManager2 it was built with, from whatever
 * thread or handler runs it.
 */
package unnamed;

final class CallbackRunnable implements Runnable {
    final FragmentManager2 host;

    CallbackRunnable(FragmentManager2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        FragmentManager2 fragmentManager2 = this.host;
        fragmentManager2.refresh();
    }
}
