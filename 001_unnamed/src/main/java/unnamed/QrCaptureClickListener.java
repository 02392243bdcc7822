/*
 * Starts a QR capture from the invitation screen's activity;
 * InvitationCodeFragment.onActivityResult parses the result with QrScanner.parseResult.
 */
package unnamed;

import android.view.View;

final class QrCaptureClickListener implements View.OnClickListener {
	QrCaptureClickListener(InvitationCodeFragment owner) {
		this.owner = owner;
	}

	final InvitationCodeFragment owner;

	@Override
	public void onClick(View v) {

		new QrScanner(owner.activity).start(QrScanner.CAPTURE);

	}

}
