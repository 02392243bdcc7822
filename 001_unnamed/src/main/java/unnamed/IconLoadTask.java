/*
 * Callback that loads an icon into one ImageView when done, or hides that view when cancelled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

final class IconLoadTask implements IconDisplayCallback {
    final ExcellentGamesFragment parent;

    private String iconUrl;

    private ImageView iconView;

    private int placeholderRes;
    
    private int targetSize;

    /**
     * res and size arrive as bindAppItem's targetSize and extra, e.g. 480 and 190 for full-width
     * cells, and reach loadImage unchanged.
     */
    IconLoadTask(ExcellentGamesFragment p, String iUrl, ImageView iIv, int res, int size) {
        parent = p;
        iconUrl = iUrl;
        iconView = iIv;
        placeholderRes = res;
        targetSize = size;
    }

    @Override
    public final void onDone() {
        ImageDisplayer.loadImage(iconUrl, null, parent.imageLoader, iconView, placeholderRes,
                targetSize, 0, false);
    }

    @Override
    public final void onCancel() {
        iconView.setVisibility(View.GONE);
    }
}
