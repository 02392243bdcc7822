package unnamed;

import android.content.Intent;

/**
 * Reads the values that screens receive in their starting intent.
 */
public final class IntentExtras {

    /**
     * The "download_type" extra that the list screens pass with the row they were opened from, 0
     * when it is absent.
     */
    public static int getValue(Intent intent) {
        return intent.getIntExtra("download_type", 0);
    }
}
