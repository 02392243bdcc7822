/*
 * Runnable that shows a short toast from a fixed string resource, using the context given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class InstallToastTask implements Runnable
{
    private final Context context;

    InstallToastTask(Context ctx)
    {
        context = ctx;
    }

    public final void run()
    {
        Toast.makeText(context, R.string.isummary_app_auto_check_updatenstalling, Toast.LENGTH_SHORT).show();
    }
}
