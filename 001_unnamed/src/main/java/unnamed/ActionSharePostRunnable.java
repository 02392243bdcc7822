/*
 * Prepares a share after a new comment. It captures the intro scroll view of the detail fragment
 * reached through ActionCommentListener and builds the share text from the title and end date.
 * When ImageTaskLauncher allows type 1, it posts a BitmapDispatchTask with a toaster to the server
 * thread pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.elraria.nmarket.R;

final class ActionSharePostRunnable implements Runnable {

    final ActionCommentListener fragment;

    ActionSharePostRunnable(ActionCommentListener af) {
        fragment = af;
    }

    public final void run() {
        FragmentActivity activity = fragment.fragment.getActivity();
        // The runnable is posted, so the fragment may have left its activity before it runs; in
        // that case nothing is shared.
        if (activity == null) {
            return;
        }
        Bitmap bitmap = ShareImageUtils.captureScrollView(activity, fragment.fragment.introScroll);
        String text = String.format(fragment.fragment.getString(R.string.g_share_activity_weibo_and_other),
                fragment.fragment.apkN, fragment.fragment.dateText);
        ActionResultToaster toaster = new ActionResultToaster(activity, 1);
        if (ImageTaskLauncher.isAllowed(1)) {
            ServerThreadPool.getInstance()
                    .post(new BitmapDispatchTask(bitmap, activity, text, toaster));
        }
    }
}
