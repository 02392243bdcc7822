/*
 * Runnable that calls dispatch on its FragmentManager2 with the stored argument and a second value
 * of 1.
 */
package unnamed;

import android.os.Handler;

final class ProgressRunnable implements Runnable {
    final FragmentManager2 host;
    final int argument;
    final int mode;

    ProgressRunnable(FragmentManager2 host, int argument) {
        this.host = host;
        this.argument = argument;
        // Every instance made by this constructor has mode 1.
        this.mode = 1;
    }

    @Override
    public final void run() {
        FragmentManager2 paymentHost = this.host;
        Handler handler = this.host.paymentHost.handler;
        paymentHost.dispatch(this.argument, 1);
    }
}
