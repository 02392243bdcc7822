/*
 * Runs after a network change: it refreshes the session and then starts the message list fetch for
 * the given context.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.receiver.NetworkChangeReceiver;
import com.elraria.nmarket.service.MessageFetchService;

public final class NetworkChangeTask implements Runnable {
    final NetworkChangeReceiver receiver;
    private final Context context;

    public NetworkChangeTask(NetworkChangeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        // The refresh runs first so the fetch started next sees the refreshed session.
        SessionHelper.refreshSession();
        MessageFetchService.startListFetch(this.context);
    }
}
