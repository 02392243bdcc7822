/*
 * Validates the trimmed nickname and starts at most one background save at a time, setting the
 * owner's saving flag before it posts NicknameSaveRunnable to ServerThreadPool.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class OkClickListener implements View.OnClickListener {
    final NicknameFragment owner;

    OkClickListener(NicknameFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok:
            // Trimmed, so input made only of spaces counts as empty.
            owner.nickname = owner.nicknameInput.getText().toString().trim();
            if (TextUtils.isEmpty(owner.nickname)) {
                Toast.makeText(owner.context, R.string.nickname_is_required,
                        Toast.LENGTH_SHORT).show();
            } else if (!owner.saving) {
                owner.saving = true;
                ServerThreadPool.getInstance().post(new NicknameSaveRunnable(owner));
            }
            break;
        default:
            break;
        }
    }

}
