package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Factory to create a {@link android.app.PendingIntent} from a set of intents.
 */
interface PendingIntentFactory {
    public PendingIntent createPendingIntent(Context context, Intent[] intents, int request, int flags);
}
