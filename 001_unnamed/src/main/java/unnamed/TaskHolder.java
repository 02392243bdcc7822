/*
 * Pairs a ModernAsyncTask with the parameters it is to run with.
 */
package unnamed;

import android.support.v4.content.ModernAsyncTask;

public final class TaskHolder {

    Object[] params;

    ModernAsyncTask task;
}
