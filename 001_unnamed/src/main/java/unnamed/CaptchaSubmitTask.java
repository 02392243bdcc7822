/*
 * Runs on a worker thread to verify the captcha typed into a ModifyPhoneFragment with the server.
 */
package unnamed;

final class CaptchaSubmitTask implements Runnable {

    final ModifyPhoneFragment owner;

    CaptchaSubmitTask(ModifyPhoneFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // The trimmed code is stored on the fragment because onTaskResult reads captchaCode again
        // when it opens the next screen.
        this.owner.captchaCode = this.owner.captchaInput.getText().toString().trim();
        MutablePair result = (MutablePair) new VerifyModifyCaptchaProtocol().request(this.owner.getSessionId(), this.owner.captchaCode);
        // The status code rides in arg1 and the payload in obj; what 11 is the case onTaskResult
        // handles.
        this.owner.handler.obtainMessage(11, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
    }
}
