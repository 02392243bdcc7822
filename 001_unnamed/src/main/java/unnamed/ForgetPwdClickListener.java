/*
 * Opens the forgot-password screen with the trimmed account text under "username". It also passes
 * a key, returned when payCallback is registered with UserSessionHelper, under
 * "nduopay_callback_key", so the opened screen can reach the fragment's callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.activity.pay.user.ElrariaForgetPwdActivity;

final class ForgetPwdClickListener implements View.OnClickListener {
	final RegisterFragment register;

	ForgetPwdClickListener(RegisterFragment registerFragment) {
		this.register = registerFragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(register.context, ElrariaForgetPwdActivity.class);
		String callbackKey = UserSessionHelper.registerCallback(this.register.payCallback);
		String username = this.register.accountInput.getText().toString().trim();
		intent.putExtra("username", username);
		intent.putExtra("nduopay_callback_key", callbackKey);
		this.register.startActivity(intent);
	}
}
