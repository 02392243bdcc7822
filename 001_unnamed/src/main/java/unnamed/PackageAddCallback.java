/*
 * Receives a loaded bitmap. When the bitmap is new to the manager's notificationIcons list, it
 * adds the bitmap and posts the update notification with the flags, timestamp, force flag and
 * package list captured at construction.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.assist.PackagesManager;

import java.util.List;

public final class PackageAddCallback implements ImageListener {
    private final boolean forceUpdate;
    private final int flags;
    private final long timestamp;
    private final Context context;
    private final List packages;
    final PackagesManager manager;

    public PackageAddCallback(final PackagesManager mainMgr, final Context c, final int p1, final long p2, final boolean forceUpdate, final List pack) {
        super();
        this.manager = mainMgr;
        this.context = c;
        this.flags = p1;
        this.timestamp = p2;
        this.forceUpdate = forceUpdate;
        this.packages = pack;
    }

    public final void onResult(final BitmapContainer req) {
        // A null bitmap, or one already in the list, does nothing. So each distinct bitmap
        // triggers at most one notification from this callback.
        if (req.bitmap != null && !this.manager.notificationIcons.contains(req.bitmap)) {
            this.manager.notificationIcons.add(req.bitmap);
            this.manager.postUpdateNotification(this.context, this.flags, this.timestamp, this.forceUpdate, this.packages);
        }
    }

    @Override
    public final void onResponse(final Object res) {
        // Untyped entry point; the result must be a BitmapContainer or the cast throws.
        this.onResult((BitmapContainer)res);
    }
}
