/*
 * Handles a choice in the guy dialog shown by GuyInviteClickListener: only index 0 acts, opening
 * SoftInputActivity for that guy's guyId with the fragment's context; every other index does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.SoftInputActivity;
import com.elraria.nmarket.entity.MyGuy;

final class SoftInputClickListener implements DialogInterface.OnClickListener {
    final MyGuyFragment owner;
    private final MyGuy guy;

    SoftInputClickListener(MyGuyFragment fragment, MyGuy m) {
        owner = fragment;

        guy = m;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            SoftInputActivity.start(owner.context, guy.guyId);
            break;
        default:
            break;
        }
    }

}
