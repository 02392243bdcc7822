/*
 * Runs on the main looper for PayCallbackStub and shows the callback message as a centered toast.
 * On success with params present, it logs on with the username and password taken from params,
 * passing the register fragment as the last argument.
 */
package unnamed;

import com.teltenor.pay.aidl.NduoPayVo;

final class PayCallbackRunnable implements Runnable {
	final PayCallbackStub stub;
	private final NduoPayVo payResult;

	PayCallbackRunnable(PayCallbackStub stub, NduoPayVo payResult) {
		this.stub = stub;
		this.payResult = payResult;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		UserSessionHelper.showToastCentered(this.stub.fragment.context, this.payResult.message);
		if ((this.payResult.success) && (this.payResult.params != null)) {
			String username = (String) this.payResult.params.get("username");
			String password = (String) this.payResult.params.get("password");
			AccountLogonHelper.logon(this.stub.fragment.getActivity(), username, password, this.stub.fragment);
		}
	}
}
