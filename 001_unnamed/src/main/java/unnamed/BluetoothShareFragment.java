/*
 * Fragment that shows two HTML instruction texts and a send button that hands the current
 * account's downloaded apk to a Bluetooth sharing activity. The view is inflated once and reused,
 * so later onCreateView calls detach it from its old parent and return the same instance.
 * onActivityCreated stores the activity as context and attaches the click listener in the same
 * step. sendApkByBluetooth later needs that context for the package manager and startActivity.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.util.Iterator;

public final class BluetoothShareFragment extends BaseFragment {
    Context context;
    private TextView firstDescView;
    private TextView secondDescView;
    private Button sendButton;
    private View rootView;

    /**
     * Created when the field is set up, but attached to the button only in onActivityCreated.
     */
    private View.OnClickListener sendClickListener = new SendClickListener(this);

    public static BluetoothShareFragment newInstance() {
        return new BluetoothShareFragment();
    }

    // Sends the downloaded apk to the first activity whose package or class name mentions bluetooth
    static void sendApkByBluetooth(BluetoothShareFragment fragment) {
        // The file location depends on the current account id. If no file exists there, the method
        // does nothing.
        File apkFile = PocketDownloadTask
                .getApkFile(ElrariaMarketApp.getInstance()
                        .getAccountId());
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            Iterator<ResolveInfo> iterator = fragment.context.getPackageManager()
                    .queryIntentActivities(intent, 0).iterator();
            Intent blueIntent = null;
            while (iterator.hasNext()) {
                ActivityInfo activityInfo = iterator.next().activityInfo;
                // Case-sensitive substring test on the package or class name; the first match ends
                // the search.
                if (activityInfo.packageName.contains("bluetooth")
                        || activityInfo.name.contains("bluetooth")) {
                    blueIntent = new Intent(Intent.ACTION_SEND);
                    // The launch intent is rebuilt with the apk MIME type and an explicit
                    // component, so the chosen activity opens directly.
                    blueIntent.setType("application/vnd.android.package-archive");
                    blueIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                    break;
                }
            }
            // If no activity matched, nothing is launched and no message is shown.
            if (blueIntent != null) {
                // The apk is passed as a file Uri built from its path.
                blueIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apkFile));
                fragment.context.startActivity(blueIntent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only on the first call and kept for later recreations.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_pocket_bluetooth, null);

            firstDescView = (TextView) rootView.findViewById(R.id.tv_first_desc);
            secondDescView = (TextView) rootView.findViewById(R.id.tv_second_desc);

            sendButton = (Button) rootView.findViewById(R.id.btn_send);
        } else {
            // The cached view can still be attached to the previous container. A view that already
            // has a parent cannot be added again, so it is removed here.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // The strings are parsed as HTML so that markup in the resources is rendered.
        firstDescView.setText(Html.fromHtml(context.getString(
                R.string.step_first_desc)));

        secondDescView.setText(Html.fromHtml(context.getString(
                R.string.step_second_desc)));

        sendButton.setOnClickListener(sendClickListener);
    }
}
