/*
 * Holds one shared Context in a static field; getContext returns it, or null while unset.
 */
package unnamed;

import android.content.Context;

public final class AppContext {
    public static Context context;
    
    public static final Context getContext() {
        return context == null ? null : context;
    }
}
