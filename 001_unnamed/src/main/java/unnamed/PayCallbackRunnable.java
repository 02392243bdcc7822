package unnamed;

import com.teltenor.pay.aidl.NduoPayVo;

final class PayCallbackRunnable implements Runnable {
	final PayCallbackStub stub;
	private final NduoPayVo payResult;

	PayCallbackRunnable(PayCallbackStub paramPayCallbackStub, NduoPayVo paramNduoPayVo) {
		this.stub = paramPayCallbackStub;
		this.payResult = paramNduoPayVo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		// The message is shown on failure too.
		UserSessionHelper.showToastCentered(this.stub.fragment.context, this.payResult.message);
		// Logs on only when success is true and params exist. The fragment receives the outcome as
		// its LogonCallback.
		if ((this.payResult.success) && (this.payResult.params != null)) {
			String str1 = (String) this.payResult.params.get("username");
			String str2 = (String) this.payResult.params.get("password");
			AccountLogonHelper.logon(this.stub.fragment.getActivity(), str1, str2, this.stub.fragment);
		}
	}
}
