// Stand-in for the session of one payment in Alipay's mini-pay engine (not served by a registry),
// under the name PayHelper uses: the order, when it started, and its result once done.
package unnamed;

public final class PaySession {
    public String orderString;
    public long startTime;
    public String resultString;
    private boolean done;

    public final synchronized void start() {
        done = false;
    }

    final synchronized void finish(String result) {
        resultString = result;
        done = true;
    }

    public final synchronized boolean isDone() {
        return done;
    }
}
