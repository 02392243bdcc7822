/*
 * Sends the phone with type "mobile" to BindUserInfoProtocol on a pool thread. It posts message 1
 * to bindPhoneHandler with the status as arg1 and the second value as obj.
 */
package unnamed;

final class BindPhoneRunnable implements Runnable {
	final BindPhoneFragment fragment;
	private final String phone;

	BindPhoneRunnable(BindPhoneFragment fragment, String phone) {
		this.fragment = fragment;
		this.phone = phone;
	}

	@Override
	public final void run() {
		MutablePair result = (MutablePair) new BindUserInfoProtocol().request(
								"mobile", this.phone);
		this.fragment.bindPhoneHandler.obtainMessage(1, ((Integer) result.first).intValue(),
								   0, result.second).sendToTarget();
	}
}
