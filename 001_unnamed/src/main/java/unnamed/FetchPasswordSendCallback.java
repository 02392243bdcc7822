/*
 * Reports the result of the resend request started by FetchPasswordSendClickListener as a centered
 * toast. It shows the server message on failure and a fixed success string otherwise, reaching the
 * activity through the listener's field.
 */
package unnamed;

import com.elraria.nmarket.R;

final class FetchPasswordSendCallback implements ApiResultCallback {
    final FetchPasswordSendClickListener source;

    FetchPasswordSendCallback(FetchPasswordSendClickListener clickListener) {
        source = clickListener;
    }

    @Override
    public final void onFailure(int errorCode, String message) {
        UserSessionHelper.showToastCentered(source.activity, message);
    }

    @Override
    public final void onSuccess(Object result) {
        UserSessionHelper.showToastCentered(source.activity,
                R.string.fetch_pwd_send_success);
    }
}
