/*
 * Accepts only requests whose priority is strictly below the threshold. With threshold 2, priority
 * 1 passes and priority 2 does not.
 */
package unnamed;

import com.elraria.nmarket.dispatch.Request;

public final class LowPriorityFilter implements RequestFilter {

    final BitmapLoader cache;
    private final int threshold;

    public LowPriorityFilter(BitmapLoader cache, int threshold) {
        this.cache = cache;
        this.threshold = threshold;
    }

    @Override
    public final boolean accept(Request request) {
        return request.getPriority() < threshold;
    }
}
