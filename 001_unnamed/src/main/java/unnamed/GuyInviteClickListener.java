/*
 * Row click handler that stores its MyGuy as the fragment's selectedGuy, then shows a dialog built
 * from the guys_long_click_items array, whose choices go to SoftInputClickListener for the same
 * guy.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.MyGuy;

final class GuyInviteClickListener implements View.OnClickListener {
    final MyGuyFragment owner;

    private final MyGuy guy;

    GuyInviteClickListener(MyGuyFragment fragment, MyGuy m) {
        owner = fragment;

        guy = m;
    }

    @Override
    public void onClick(View v) {
        // The alias update in onActivityResult writes to whichever guy was stored here last.
        owner.selectedGuy = guy;
        new AlertDialog.Builder(owner.context)
                .setTitle(R.string.copycat_ignore_title)
                .setItems(R.array.guys_long_click_items,
                        new SoftInputClickListener(owner, guy)).show();

    }

}
