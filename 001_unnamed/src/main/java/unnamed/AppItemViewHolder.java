/*
 * Caches an app row's child views in its tag so rebinding skips findViewById. Plain rows fill the
 * patch and count fields; detailed rows fill the big picture and default name.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elraria.nmarket.view.DownloadLayoutView;

public final class AppItemViewHolder {
    public ImageView iconView;
    public TextView apkNameView;
    public TextView versionSizeView;
    public TextView patchSizeView;
    public TextView shortDescView;
    public TextView downloadCountView;
    public RatingBar ratingBar;
    public DownloadLayoutView downloadLayout;

    public ImageView bigPicView;
    public TextView defaultNameView;
}
