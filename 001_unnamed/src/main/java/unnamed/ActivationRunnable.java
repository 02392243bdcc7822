package unnamed;

final class ActivationRunnable implements Runnable {
	final ActivationFragment fragment;

	ActivationRunnable(ActivationFragment paramActivationFragment) {
		this.fragment = paramActivationFragment;
	}

	@Override
	public final void run() {
		// Reads the captcha text on the worker thread. It sends the status as arg1 and second as
		// obj, under 11.
		MutablePair localObjectObjectPair = (MutablePair) new VerifyActivateCaptchaProtocol().request(this.fragment.getSessionId(), this.fragment.captchaInput.getText().toString());
		this.fragment.handler.obtainMessage(11, ((Integer) localObjectObjectPair.first).intValue(), 0, localObjectObjectPair.second).sendToTarget();
	}
}
