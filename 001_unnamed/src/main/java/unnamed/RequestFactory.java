package unnamed;

import com.elraria.nmarket.dispatch.Request;

/**
 * Builds the request for a bitmap that is not yet cached or in flight.
 */
public interface RequestFactory {
    Request createRequest();
}
