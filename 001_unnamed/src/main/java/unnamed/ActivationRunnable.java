/*
 * Runs on a pool thread and sends the fragment's session id and captcha text to
 * VerifyActivateCaptchaProtocol. It posts message 11 with the integer status as arg1 and the
 * second value as obj.
 */
package unnamed;

final class ActivationRunnable implements Runnable {
	final ActivationFragment fragment;

	ActivationRunnable(ActivationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		MutablePair result = (MutablePair) new VerifyActivateCaptchaProtocol().request(this.fragment.getSessionId(), this.fragment.captchaInput.getText().toString());
		this.fragment.handler.obtainMessage(11, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
	}
}
