/*
 * Runs on the fragment's handler after a nickname save. It clears the saving flag and shows a
 * success or failure toast. On success it returns the nickname as the "data" extra with RESULT_OK
 * and finishes the activity; MyGuyFragment's onActivityResult reads that same extra key.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class NicknameResultRunnable implements Runnable {
    final NicknameSaveRunnable task;
    private final Object result;

    NicknameResultRunnable(NicknameSaveRunnable saveTask, Object obj) {
        task = saveTask;
        result = obj;
    }

    @Override
    public void run() {
        NicknameFragment owner = task.owner;

        // Cleared first, so the user can press OK again after a failed save.
        owner.saving = false;

        Boolean success = (Boolean) result;
        Activity host = owner.getActivity();
        // A null result, from a non-200 status or a null body, counts as a failure.
        if (success != null && success) {
            Toast.makeText(ElrariaMarketApp.getInstance(),
                    R.string.account_save_succeed, Toast.LENGTH_SHORT).show();
            // When detached, the toast still shows because it uses the app context, but no result
            // is returned.
            if (host != null) {
                Intent data = host.getIntent();
                data.putExtra("data", owner.nickname);
                host.setResult(Activity.RESULT_OK, data);
                host.finish();
            }
        } else {
            Toast.makeText(ElrariaMarketApp.getInstance(),
                    R.string.account_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

}
