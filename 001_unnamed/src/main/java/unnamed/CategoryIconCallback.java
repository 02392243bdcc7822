package unnamed;

import android.widget.ImageView;

import com.elraria.nmarket.entity.Category;

final class CategoryIconCallback implements IconDisplayCallback {

    private final ImageView iconView;
    private final Category category;
    final CategoryFragment fragment;

    CategoryIconCallback(CategoryFragment categorydetailfragment, Category category1, ImageView imageview) {
        fragment = categorydetailfragment;
        category = category1;
        iconView = imageview;
    }

    /**
     * Loads the icon from its URL, with the fragment's default bitmap as the placeholder.
     */
    @Override
    public void onDone() {
        ImageDisplayer.loadSoftIcon(category.catIconUrl, fragment.defaultIcon, fragment.imageLoader, iconView);
    }

    /**
     * Cancellation still leaves the default icon in place, so a recycled row shows no stale image.
     */
    @Override
    public void onCancel() {
        iconView.setImageBitmap(fragment.defaultIcon);
    }

}
