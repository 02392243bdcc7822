/*
 * Tells the user the delete run stopped early. It uses the application context, so it does not
 * depend on the fragment's activity.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class DeleteStoppedToast implements Runnable {
    final DeleteFilesTask deleteTask;

    DeleteStoppedToast(DeleteFilesTask deleteFilesTask) {
        deleteTask = deleteFilesTask;
    }

    @Override
    public final void run() {
        Toast.makeText(
                ElrariaMarketApp.getInstance(),
                R.string.delete_file_stop, Toast.LENGTH_SHORT).show();
    }
}
