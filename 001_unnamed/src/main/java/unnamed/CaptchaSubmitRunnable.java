/*
 * Background task that verifies the typed captcha and sends the status and payload to the modify
 * screen's handler as message 21.
 */
package unnamed;

final class CaptchaSubmitRunnable implements Runnable {
    final EmailModifyFragment fragment;

    CaptchaSubmitRunnable(EmailModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Stored in the fragment's email field, which onTaskResult reads for result 21.
        fragment.email = fragment.captchaInput.getText().toString().trim();
        MutablePair result = ((MutablePair) new VerifyModifyCaptchaProtocol().request(fragment.getSessionId(), fragment.email));
        fragment.handler.obtainMessage(21, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
    }
}
