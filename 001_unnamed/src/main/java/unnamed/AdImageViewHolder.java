/*
 * Caches an ad page's image view and text fallback view, stored on the page under the tag key
 * R.id.img_ad.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

final class AdImageViewHolder {

	ImageView imageView;
	View clickView;

}
