package unnamed;

import com.elraria.nmarket.R;

/**
 * Reports the resend result as a centered toast. It never changes the countdown or the captcha
 * screen.
 */
final class FetchPasswordSendCallback implements ApiResultCallback {
    final FetchPasswordSendClickListener source;

    FetchPasswordSendCallback(FetchPasswordSendClickListener paramFetchPasswordSendClickListener) {
        source = paramFetchPasswordSendClickListener;
    }

    @Override
    public final void onFailure(int paramInt, String paramString) {
        UserSessionHelper.showToastCentered(source.activity, paramString);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        UserSessionHelper.showToastCentered(source.activity,
                R.string.fetch_pwd_send_success);
    }
}
