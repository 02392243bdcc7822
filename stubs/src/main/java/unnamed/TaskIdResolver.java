// Stand-in for Alipay's mini-pay engine (not served by a registry): the registry key of the task
// that pays an order; the same order gives the same key.
package unnamed;

public final class TaskIdResolver {

    public static int resolve(String orderInfo) {
        return orderInfo.hashCode();
    }
}
