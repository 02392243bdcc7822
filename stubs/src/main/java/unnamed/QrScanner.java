// Stand-in for the camera QR-code scanner screen that the invitation page opens (a capture
// activity that no registry serves). start asks a scanner on the device for one scan through the
// common scan intent, and parseResult reads the text that comes back; with no scanner installed
// nothing is started.
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class QrScanner {
    /** Request code of a scan; the host's onActivityResult hands it back to parseResult. */
    public static final int CAPTURE = 0xc0de;

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String EXTRA_MODE = "SCAN_MODE";
    public static final String EXTRA_RESULT = "SCAN_RESULT";

    private final Activity activity;

    public QrScanner(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the scanner for a QR code. Returns false when no scanner could be started.
     */
    public boolean start(int requestCode) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra(EXTRA_MODE, "QR_CODE_MODE");
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Null when the result is not a scan's; otherwise a ScanResult whose text is null when the
     * scan was cancelled or read nothing.
     */
    public static ScanResult parseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new ScanResult(null);
        }
        return new ScanResult(data.getStringExtra(EXTRA_RESULT));
    }
}
