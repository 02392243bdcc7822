/*
 * Holds the views of one download row (icon, title, layout, action icon and action text) together
 * with the AccountFavoriteFragment passed in at construction.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.view.DownloadLayoutView;

final class DownloadViewHolder {
    ImageView iconImage;
    TextView titleText;
    DownloadLayoutView layoutView;
    ImageView actionIcon;
    TextView actionText;

    final AccountFavoriteFragment itemData;

    DownloadViewHolder(AccountFavoriteFragment AccountAllFragment) {
        itemData = AccountAllFragment;
    }
}
