/*
 * Dispatches clicks from the invitation-code screen by view id and acts on
 * InvitationCodeFragment's package-private fields. OK submits the typed code, the check box
 * toggles agreement and refreshes the OK button, and two buttons open web pages.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class InvitationClickListener implements View.OnClickListener {

	InvitationClickListener(InvitationCodeFragment owner) {
		this.owner = owner;
	}

	final InvitationCodeFragment owner;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_ok :
				final String inviteCode = owner.codeInput.getText().toString();
				owner.submitInviteCode(inviteCode);
				break;
			case R.id.ib_check :
				// Every toggle must be followed by updateOkButtonState so the OK button follows
				// the new flag.
				owner.agreed = !owner.agreed;
				owner.checkButton
						.setImageResource(owner.agreed
								? R.drawable.img_checkbox_checked
								: R.drawable.img_checkbox);
				owner.updateOkButtonState();
				break;
			case R.id.btn_protocol :
				WebActivity.start(owner.activity, ServerUrls.TERM_URL,
						owner.getString(R.string.pocket_protocol), -1);
				break;
			case R.id.btn_invite_code :
				int webType = -1;

				Intent intent = WebActivity
						.createIntent(owner.activity,
								ServerUrls.IV_CODE_URL
										+ ElrariaMarketApp.getInstance()
												.getAccountId(), owner
										.getString(R.string.pocket_invite_code),
								webType, null);

				// Request code 1001 is the one InvitationCodeFragment.onActivityResult checks
				// before reading back an invite_code extra.
				owner.activity.startActivityForResult(intent,
						1001);
				break;
			default :
				break;
		}

	}

}
