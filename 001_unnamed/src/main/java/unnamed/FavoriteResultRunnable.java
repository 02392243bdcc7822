/*
 * Runs on DetailFragment's handler with the response from ToggleFavoriteRunnable. It picks the
 * toast from the ChoiceHolder position in the response and from the app's isFav flag.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

/**
 * Reports the result of a favorite toggle and re-enables favoriteButton.
 */
final class FavoriteResultRunnable implements Runnable {
    final ToggleFavoriteRunnable toggler;
    private final MutablePair result;

    FavoriteResultRunnable(ToggleFavoriteRunnable wrapper, MutablePair response) {
        this.toggler = wrapper;
        this.result = response;
    }

    @Override
    public void run() {
        // Position 0 means the request succeeded. isFav still holds its value from before the
        // toggle, so true here means a removal succeeded. This runnable never changes isFav
        // itself.
        if (((ChoiceHolder) this.result.second).position == 0) {
            if (this.toggler.owner.appDetail.isFav) {
                FavoriteManager.getInstance().notifyFavoriteRemoved(DetailFragment.createFavorite(this.toggler.owner));
                Toast.makeText(this.toggler.owner.activity, R.string.remove_fav_success, Toast.LENGTH_SHORT).show();
            } else {
                FavoriteManager.getInstance().addFavorite(DetailFragment.createFavorite(this.toggler.owner));
                Toast.makeText(this.toggler.owner.activity, R.string.add_to_fav_success, Toast.LENGTH_SHORT).show();
            }
        } else if (this.toggler.owner.appDetail.isFav) {
            Toast.makeText(this.toggler.owner.activity, R.string.remove_fav_failed, Toast.LENGTH_SHORT).show();
        } else {
            switch (((ChoiceHolder) this.result.second).position) {
                // Only a failed add checks this code; -2101 shows the no_ndoo_account message
                // instead of the generic failure.
                case -2101:
                    Toast.makeText(this.toggler.owner.activity, R.string.no_ndoo_account, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this.toggler.owner.activity, R.string.add_to_fav_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Runs on every path, undoing the setClickable(false) done in BottomBarClickListener
        // before the request was posted.
        this.toggler.owner.favoriteButton.setClickable(true);
    }
}
