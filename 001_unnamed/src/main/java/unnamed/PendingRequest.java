package unnamed;

import android.graphics.Bitmap;

import com.elraria.nmarket.dispatch.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * One bitmap request in flight and the containers waiting for it; bitmap is set when it has
 * loaded.
 */
public final class PendingRequest {

    final BitmapLoader loader;
    public final Request request;
    public final List containers = new ArrayList();
    public Bitmap bitmap;

    public PendingRequest(BitmapLoader loader, Request request, BitmapContainer container) {
        this.loader = loader;
        this.request = request;
        this.containers.add(container);
    }

    /**
     * Removes the container; when none is left the request is cancelled and true is returned.
     */
    public boolean detach(BitmapContainer container) {
        containers.remove(container);
        if (containers.size() == 0) {
            request.cancel();
            return true;
        }
        return false;
    }
}
