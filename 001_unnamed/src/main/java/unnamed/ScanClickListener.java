/*
 * Restarts the scan: on click, once the fragment has loaded, it finishes the host activity and
 * opens CopycatScanActivity from the same context. Clicks before loading ends do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.activity.CopycatScanActivity;

final class ScanClickListener implements View.OnClickListener {
    final CopycatReplaceFragment fragment;

    ScanClickListener(CopycatReplaceFragment copycatReplaceFragment) {
        fragment = copycatReplaceFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.isLoaded()) {
            Intent intent = new Intent();
            intent.setClass(fragment.context, CopycatScanActivity.class);
            ((Activity) fragment.context).finish();
            fragment.context.startActivity(intent);
        }
    }
}
