/*
 * Caches a recommended-app row's child views, stored as the row's tag by
 * AppItemBinder.bindRecommendAppItem so later binds skip view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class BannerViewHolder {
    final AppItemBinder owner;
    ImageView iconView;
    TextView nameView;
    TextView downloadCountView;
    ImageView publishTypeView;
    RatingBar ratingBar;
    ImageView showImageView;

    BannerViewHolder(AppItemBinder binder) {
        this.owner = binder;
    }
}
