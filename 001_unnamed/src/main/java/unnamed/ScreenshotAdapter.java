/*
 * List adapter that supplies one screenshot view per position on the detail screen. The count
 * comes from the fragment's screenshotCount, not from the screenshot list. Each view is newly
 * inflated, padded and sized from fragment fields. Its image is loaded at a decode size fixed in
 * the constructor.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppDetail;
import com.elraria.nmarket.entity.ScreenShot;

public final class ScreenshotAdapter extends BaseAdapter {
    private AppDetail detail;
    final AppDetailFragment fragment;
    private int viewHeight;
    private int viewWidth;

    public ScreenshotAdapter(AppDetailFragment fragment, AppDetail detail) {
        this.fragment = fragment;
        this.detail = detail;
        // The decode size is in dp: 210 wide, and 350 high for rotated screenshots or 126 high
        // otherwise. Example: density 2.0 gives 420x700 or 420x252 pixels, and the int cast
        // truncates any fraction.
        float scale = fragment.activity.getResources().getDisplayMetrics().density;
        this.viewWidth = ((int) (210f * scale));
        if (detail.screenshotRotate != 0) {
            this.viewHeight = ((int) (350f * scale));
        } else {
            this.viewHeight = ((int) (126f * scale));
        }

    }

    @Override
    public final int getCount() {
        return fragment.screenshotCount;
    }

    @Override
    public final Object getItem(int position) {
        // The item is the boxed position, and getItemId also returns the position.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (((long) position));
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        // convertView is not used, so every call inflates a new item view.
        View itemView = fragment.inflater.inflate(R.layout.item_detail_screen, parent, false);
        ImageView screenshotView = ((ImageView) itemView.findViewById(R.id.img_ad));
        screenshotView.setAdjustViewBounds(false);
        screenshotView.setPadding(fragment.screenshotPadding, fragment.screenshotPadding, fragment.screenshotPadding, fragment.screenshotPadding);
        screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Requires screenShots to hold an entry for every position below screenshotCount. Height
        // is passed before width.
        ImageDisplayer.loadImage(detail.screenShots.get(index).preview, null, ElrariaMarketApp.getInstance().getImageLoader(), screenshotView, viewHeight, viewWidth, detail.screenshotRotate, false);
        screenshotView.setLayoutParams(new AbsListView.LayoutParams(fragment.screenshotWidth, fragment.screenshotHeight));
        return itemView;
    }
}
