/*
 * Handles DetailFragment's message 23, which puts the loaded hot and new comment lists on screen,
 * loads the app icon and syncs the favourite state; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.List;

/**
 * 实现了{@link DetailFragment}的消息处理类
 */
final class AppDetailHandler extends Handler {

    final DetailFragment fragment;

    AppDetailHandler(DetailFragment f ) {
        fragment = f;
    }

    @Override
    public final void handleMessage(Message msgs) {
        switch (msgs.what) {
        default:
            break;
        case 23:
            fragment.hotList = (List) fragment.hotComments.second;
            fragment.newList = (List) fragment.newComments.second;

            // The adapter is created once, with the current lists, the fragment's ids and its
            // submit listener; later messages only call notifyDataSetChanged.
            if (fragment.adapter == null) {
                fragment.adapter = new CommentListAdapter(fragment.activity, fragment.hotList, fragment.newList,
                        fragment.submitListener, fragment.appId, fragment.packageId, fragment.getFragmentManager());
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
            // Group 0 is always expanded and group 1 only when hotList has entries; the empty view
            // appears when both lists are empty.
            fragment.listView.expandGroup(0);

            if (fragment.hotList.size() != 0) {
                fragment.listView.expandGroup(1);
            }

            if (fragment.hotList.size() == 0 && fragment.newList.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
            ImageDisplayer.loadSoftIcon(fragment.appDetail.iconUrl, fragment.defaultIcon,
                    ElrariaMarketApp.getInstance().getImageLoader(), fragment.iconView);
            // The favourite observer is registered once comments have arrived, and the favourite
            // icon is then drawn from appDetail.isFav.
            DetailFragment.registerFavoriteObserver(fragment);
            DetailFragment.updateFavoriteState(fragment, fragment.appDetail.isFav);
            break;

        }
    }
}
