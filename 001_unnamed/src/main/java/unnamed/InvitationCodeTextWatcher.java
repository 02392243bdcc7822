package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class InvitationCodeTextWatcher implements TextWatcher {
    final InvitationCodeFragment owner;

    InvitationCodeTextWatcher(InvitationCodeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

       // Every keystroke, paste or deletion rechecks the OK button; the before and after
       // callbacks stay empty.
       owner.updateOkButtonState();
    }
}
