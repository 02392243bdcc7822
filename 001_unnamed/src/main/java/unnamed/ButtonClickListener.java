/*
 * Turns a button click into events: the element's onClickAction is parsed if set, otherwise its
 * action, and each resulting event goes to the listener.
 */
package unnamed;

import android.view.View;

import unnamed.ApiType.EventType;

final class ButtonClickListener implements android.view.View.OnClickListener {
    final ButtonElement owner;
    ButtonClickListener(ButtonElement buttonElement) {
        owner = buttonElement;
    }

    @Override
    public void onClick(View view) {
        final EventType[] actionEvts = (owner.onClickAction != null) ?
                EventType.parse(owner.onClickAction) : EventType.parse(owner.getAction());
        owner.notifyListeners(owner, actionEvts);
    }
}
