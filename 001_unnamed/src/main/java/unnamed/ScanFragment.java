/*
 * Shows the scan screen while an installed-apps upload runs and acts on its result. onCreate posts
 * ScanStartRunnable, which starts an InstalledAppsUploadTask that reports back through onProgress
 * and onResult. While the fragment is started, ScanHandler pulses random icons in a loop driven by
 * message 1. stopPolling ends that loop. On a result the fragment opens the replace or share
 * screen, or shows an error toast, then finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.CopycatReplaceActivity;
import com.elraria.nmarket.activity.CopycatScanActivity;
import com.elraria.nmarket.activity.CopycatShareActivity;

import java.util.List;

public final class ScanFragment extends BaseFragment implements
        InstalledAppsUploadCallback {

    private View rootView;

    View[] iconViews;
    /**
     * Runs both the delayed start of the upload and the self-repeating pulse messages with what 1.
     */
    private Handler handler = new ScanHandler(this);
    private Activity hostActivity;
    private ImageView progressIcon;

    /**
     * Removes any queued pulse message, which breaks the loop because ScanHandler only re-queues
     * while handling one.
     */
    private void stopPolling() {
        handler.removeMessages(1);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater,
                                   ViewGroup viewgroup, Bundle bundle) {
        // The root is built once and reused if the view is recreated; later calls return the same
        // view.
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.copycat_scan, null);
            iconViews = new View[5];
            iconViews[0] = rootView.findViewById(R.id.img_baidu);
            iconViews[1] = rootView.findViewById(R.id.img_weibo);
            iconViews[2] = rootView.findViewById(R.id.img_weixin);
            iconViews[3] = rootView.findViewById(R.id.img_mirror);
            iconViews[4] = rootView.findViewById(R.id.img_qq);

            // setScaleX, setScaleY and setAlpha on View exist only from API 11, so older devices
            // keep the icons at their default size and opacity.
            if (CopycatScanActivity.isHoneycombOrLater()) {
                View[] iconViews = this.iconViews;
                int length = iconViews.length;

                for (int i = 0; i < length; i++) {
                    View view = iconViews[i];
                    view.setScaleX(0.8f);
                    view.setScaleY(0.8f);
                    view.setAlpha(0.5f);
                }
            }
            progressIcon = (ImageView)rootView.findViewById(R.id.img_circle_progress);
        } else {
            // A reused root may still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned.
            ViewGroup viewgrouptemp = (ViewGroup)rootView.getParent();
            viewgrouptemp.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public final void onStart() {
        // This is also the fragment's own onStart, which must reach the base class; a pulse loop
        // already running is replaced rather than doubled.
        super.onStart();
        stopPolling();
        progressIcon.setVisibility(View.VISIBLE);

        if (CopycatScanActivity.isHoneycombOrLater()) {
            handler.sendEmptyMessage(1);
        }
        // The ring starts at its 25 image until the upload reports progress.
        onProgress(25L);
    }

    @Override
    public final void onResult(int resultCode, List result) {
        // Polling stops first, so the pulse loop ends whatever the outcome, even when isAdded() is
        // false.
        stopPolling();
        if (!isAdded()) {
            return;
        }
        // Only code 200 counts as success. A non-empty list opens the replace screen, while a null
        // or empty list opens sharing with 0. Either way the host activity is then finished.
        if (resultCode == 200) {
            if (result != null && !result.isEmpty()) {
                startActivity(CopycatReplaceActivity.createIntent(
                        hostActivity, result, true));
            } else {
                CopycatShareActivity.startShare(hostActivity, 0);
            }
            hostActivity.finish();
            return;
        }
        Toast.makeText(hostActivity, R.string.copycat_scan_error, Toast.LENGTH_SHORT).show();
        hostActivity.finish();
    }

    @Override
    public final void onProgress(long l) {
        int resource = R.drawable.copycat_scan_progress_25;
        // Progress of 25 or less, including negatives, shows the 25 image. For example, 40 gives
        // 50, exactly 75 gives 75, and 76 or above gives 100.
        if (l > 25L && l <= 50L) {
            resource = R.drawable.copycat_scan_progress_50;
        } else if (l > 50L && l <= 75L) {
            resource = R.drawable.copycat_scan_progress_75;
        } else if (l > 75L) {
            resource = R.drawable.copycat_scan_progress_100;
        }
        progressIcon.setImageResource(resource);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting delays the upload until after onCreate returns, on the handler's thread.
        handler.post(new ScanStartRunnable(this));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hostActivity is only set here, and onResult relies on it for intents, toasts and finish.
        hostActivity = getActivity();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the pulse loop so no message runs after the fragment is destroyed.
        stopPolling();
    }

}
