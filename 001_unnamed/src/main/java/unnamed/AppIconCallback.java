/*
 * Fills one quick-install item's icon for ShareHelper.dispatchByCondition: cancelling shows the
 * shared default bitmap, and completing loads the app's icon URL into the same view.
 */
package unnamed;

import android.widget.ImageView;

import com.elraria.nmarket.entity.AppBaseInfo;

final class AppIconCallback implements IconDisplayCallback {

    final QuickInstallAdapter adapter;
    private final AppBaseInfo info;
    private final ImageView view;

    AppIconCallback(QuickInstallAdapter qiadapter, AppBaseInfo appbaseinfo, ImageView imageview) {
        adapter = qiadapter;
        info = appbaseinfo;
        view = imageview;
    }
    //显示默认图标
    @Override
    public final void onCancel()
    {
        view.setImageBitmap(QuickInstallFragment.DEFAULT_ICON);
    }

    //加载app的图标
    @Override
    public final void onDone()
    {
        // Passes DEFAULT_ICON as placeholder and the fragment's image loader, so all rows of one
        // fragment load through the same loader.
        ImageDisplayer.loadSoftIcon(info.iconUrl, QuickInstallFragment.DEFAULT_ICON, adapter.fragment.imageLoader, view);
    }
}
