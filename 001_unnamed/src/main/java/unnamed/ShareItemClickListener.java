/*
 * Handles a tap in the share list by position: 0 shares to WeChat, 1 shares to the WeChat timeline
 * and 2 calls onShareMore. The dialog is closed first in every case. The WeChat rows check that
 * WeChat is installed, and the timeline row also checks the supported API level; if a check fails,
 * a toast is shown and nothing is shared. Each tap that passes the null checks logs an analytics
 * event with its position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ShareDialogFragment fragment;

    ShareItemClickListener(ShareDialogFragment sharedialogfragment) {
        fragment = sharedialogfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        fragment.dismiss();
        // With no API or no callback, the tap only closes the dialog and no event is logged.
        if (fragment.wxApi == null || fragment.callback == null)
            return;
        //点击分享到微信的按钮
        if (i == 0) {
            //如果没有安装微信
            if (!fragment.wxApi.isWXAppInstalled()) {
                Toast.makeText(
                        ElrariaMarketApp.getInstance(),
                        ElrariaMarketApp.getInstance().getString(
                                R.string.weixin_uninstall_toast), Toast.LENGTH_SHORT).show();
            } else {
                fragment.callback.shareToWeixin(false);
            }
        }

        if (i == 1) {
            // The level is read before the install check, but it is used only when WeChat is
            // installed; values below 0x21020001 get the unsupported-timeline toast.
            int version = fragment.wxApi.getWXAppSupportAPI();
            //如果没有安装微信
            if (!fragment.wxApi.isWXAppInstalled()) {
                Toast.makeText(
                        ElrariaMarketApp.getInstance(),
                        ElrariaMarketApp.getInstance().getString(
                                R.string.weixin_uninstall_toast), Toast.LENGTH_SHORT).show();
                //微信的版本太低，不能分享到朋友圈
            } else if (version < 0x21020001) {
                Toast.makeText(
                        ElrariaMarketApp.getInstance(),
                        ElrariaMarketApp
                                .getInstance()
                                .getString(
                                        R.string.weixin_unsupported_timeline_toast),
                        Toast.LENGTH_SHORT).show();
            } else {
                fragment.callback.shareToWeixin(true);
            }
        }
        if (i == 2)
            fragment.callback.onShareMore();

        // The position is logged as its decimal string, for example "1" for the timeline row,
        // whether or not a share was started.
        FlurryEvents.logEvent("Action_Share_Event", FlurryEvents.shareParams((new StringBuilder())
                                .append(i).toString()));
    }
}
