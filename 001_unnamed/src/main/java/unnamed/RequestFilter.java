package unnamed;

import com.elraria.nmarket.dispatch.Request;

/**
 * Picks the queued requests that RequestQueue.cancelAll drops.
 */
public interface RequestFilter {
    boolean accept(Request request);
}
