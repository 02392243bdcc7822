/*
 * Gates image sharing tasks by type and queues allowed ones on the shared server thread pool.
 * isAllowed is true only for a logged-in user whose update info has account type 1, and then it
 * asks the status monitor about the sharing kind chosen by type. BitmapDispatchTask calls it again
 * with type 1 before doing its work.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;

/**
 * an asyn helper to submit image-related task
 */
public final class ImageTaskLauncher {

    public static void submitImageTask(
            Context context, String apkName, String raw, ShareListener shareListener,
            int type) {
        if (isAllowed(type)) {
            // When the check fails, nothing is posted and the listener is never called.
            Runnable task = new QrCodeShareTask(type, raw, context, apkName, shareListener);
            ServerThreadPool.getInstance().post(task);
        }
    }

    public static boolean isAllowed(int type) {
        boolean result = false;
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        Account account = app.getAccount();
        if (app.isLoggedIn() && app.getUpdateInfo().hasAccountType(1)) {
            StatusMonitor monitorHelper = ElrariaMarketApp.getInstance().getStatusMonitor();

            // Type 0 checks download sharing, 1 comment sharing and 2 reply sharing. Any other
            // value leaves the result false.
            switch (type) {
                case 0:
                    result = monitorHelper.isDownloadShared(
                            account.getUid(), account.getToken());
                    break;
                case 1:
                    result = monitorHelper.isCommentShared(
                            account.getUid(), account.getToken());
                    break;
                case 2:
                    result = monitorHelper.isReplyShared(
                            account.getUid(), account.getToken());
                    break;
                default:
                    break;
            }
        }

        return result;
    }
}
