package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.dispatch.Request;
import com.elraria.nmarket.dispatch.TimeoutError;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * The network of a RequestQueue: sends a request through its HTTP stack and tries again after a
 * timeout while the request's retry policy allows it.
 */
public final class LoaderSettings {

    private final LoaderConfig stack;

    public LoaderSettings(LoaderConfig stack) {
        this.stack = stack;
    }

    public byte[] performRequest(Request request) throws EnergyError {
        while (true) {
            try {
                return stack.execute(request);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (IOException e) {
                throw new EnergyError(e);
            }
        }
    }
}
