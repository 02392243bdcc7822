/*
 * Handler for the third-party account registration fragment. Message what 1 carries a status in
 * arg1 and, on failure, an error text in obj.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class PerfectInfoHandler extends Handler {

    final ThirdAccountRegisterFragment fragment;

    PerfectInfoHandler(ThirdAccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The wait dialog is dismissed first, whatever the outcome.
                DensityUtil.dismissWaitDialog(fragment.getFragmentManager());
                if (msg.arg1 == 200) {
                    // On 200 the host activity gets RESULT_OK and finishes, then releaseActivity
                    // is called on the fragment.
                    fragment.activity.setResult(Activity.RESULT_OK);

                    fragment.activity.finish();
                    ThirdAccountRegisterFragment.releaseActivity(fragment);
                } else {
                    // Any status other than 200 shows the message text from obj.
                    String errorMessage = (String) msg.obj;
                    fragment.showMessage(errorMessage);
                }
                break;
        }
    }
}
