package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Builds a PendingIntent from only the last intent in the array. The array must hold at least one
 * intent.
 */
final class LastIntentPendingIntentFactory implements PendingIntentFactory {
    LastIntentPendingIntentFactory() {
        super();
    }

    @Override
    public final PendingIntent createPendingIntent(Context context, Intent[] intents, int requestCode, int flags) {
        // The flag is added to a copy, so the caller's intent is left unchanged.
        Intent intent = new Intent(intents[intents.length - 1]);
        // This is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
