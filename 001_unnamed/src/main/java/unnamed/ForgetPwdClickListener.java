package unnamed;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.activity.pay.user.ElrariaForgetPwdActivity;

/**
 * Opens the forgot-password screen. It passes the trimmed account as "username" and the key
 * returned for payCallback, so results come back to this fragment.
 */
final class ForgetPwdClickListener implements View.OnClickListener {
	final RegisterFragment register;

	ForgetPwdClickListener(RegisterFragment paramRegisterFragment) {
		this.register = paramRegisterFragment;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(register.context, ElrariaForgetPwdActivity.class);
		String str1 = UserSessionHelper.registerCallback(this.register.payCallback);
		String str2 = this.register.accountInput.getText().toString().trim();
		localIntent.putExtra("username", str2);
		localIntent.putExtra("nduopay_callback_key", str1);
		this.register.startActivity(localIntent);
	}
}
