package unnamed;

final class BindPhoneRunnable implements Runnable {
	final BindPhoneFragment fragment;
	private final String phone;

	BindPhoneRunnable(BindPhoneFragment paramBindPhoneFragment, String phone) {
		this.fragment = paramBindPhoneFragment;
		this.phone = phone;
	}

	@Override
	public final void run() {
		// The kind is always "mobile". The status goes to BindPhoneHandler as arg1, and the
		// response as obj.
		MutablePair localObjectObjectPair = (MutablePair) new BindUserInfoProtocol().request(
								"mobile", this.phone);
		this.fragment.handler6.obtainMessage(1, ((Integer) localObjectObjectPair.first).intValue(),
								   0, localObjectObjectPair.second).sendToTarget();
	}
}
