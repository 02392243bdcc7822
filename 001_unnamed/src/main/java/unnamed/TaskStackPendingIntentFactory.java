package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

final class TaskStackPendingIntentFactory implements PendingIntentFactory {
    TaskStackPendingIntentFactory() {
    }

    /**
     * Copies the first intent before adding flags, so the caller's Intent object is untouched. The
     * copy replaces it in the array.
     */
    @Override
    public final PendingIntent createPendingIntent(Context context, Intent[] intentArr, int i, int i2) {
        Intent copy = new Intent(intentArr[0]);
        copy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intentArr[0] = copy;
        return PendingIntent.getActivities(context, i, intentArr, i2);
    }
}
