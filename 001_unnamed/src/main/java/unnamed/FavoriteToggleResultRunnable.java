/*
 * Main-thread follow-up to a favorite add or remove request. The status is the ChoiceHolder
 * position in the pair's second element, and 0 means success. Success updates FavoriteManager and
 * shows a toast that depends on the current isFav flag. Other values show a failure toast, and
 * -2101 on an add shows a no-account message instead.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class FavoriteToggleResultRunnable implements Runnable {
    final FavoriteToggleRunnable toggleRunnable;

    private final MutablePair result;

    FavoriteToggleResultRunnable(FavoriteToggleRunnable toggleRunnable, MutablePair result) {
        this.toggleRunnable = toggleRunnable;
        this.result = result;
    }

    @Override
    public final void run() {
        // isFav is not changed in this class. The same flag that chose the request in
        // FavoriteToggleRunnable chooses the message here.
        if (((ChoiceHolder) result.second).position == 0) {
            if (toggleRunnable.fragment.appDetail.isFav) {
                FavoriteManager.getInstance().notifyFavoriteRemoved(FavoriteManager.toFavorite(toggleRunnable.fragment.appDetail));
                Toast.makeText(toggleRunnable.fragment.activity, R.string.remove_fav_success, Toast.LENGTH_SHORT).show();
            } else {
                FavoriteManager.getInstance().addFavorite(FavoriteManager.toFavorite(toggleRunnable.fragment.appDetail));
                Toast.makeText(toggleRunnable.fragment.activity, R.string.add_to_fav_success, Toast.LENGTH_SHORT).show();
            }
        } else if (toggleRunnable.fragment.appDetail.isFav) {
            Toast.makeText(toggleRunnable.fragment.activity, R.string.remove_fav_failed, Toast.LENGTH_SHORT).show();
        } else {
            // Example: -2101 on an add shows no_ndoo_account, and -1 shows add_to_fav_failed. A
            // failed remove shows one message whatever the code.
            switch (((ChoiceHolder) result.second).position) {
                case -2101: {
                    Toast.makeText(toggleRunnable.fragment.activity, R.string.no_ndoo_account, Toast.LENGTH_SHORT).show();
                    break;
                }
                default: {
                    Toast.makeText(toggleRunnable.fragment.activity, R.string.add_to_fav_failed, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
        // Runs on every path, so the button becomes clickable again after success and after
        // failure.
        toggleRunnable.fragment.favButton.setClickable(true);
    }
}
