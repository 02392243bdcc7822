// Stand-in for the event tracker of Alipay's mini-pay engine (not served by a registry): it keeps
// no events, so there is nothing to flush.
package unnamed;

public final class Tracker {

    public static void flush() {
    }
}
