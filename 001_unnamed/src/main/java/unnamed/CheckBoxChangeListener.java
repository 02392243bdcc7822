/*
 * Passes a check box change to the element's listener as a ValueChanged event, with this listener
 * object as the source.
 */
package unnamed;

import unnamed.ApiType.EventType;

final class CheckBoxChangeListener implements ChangeListener {
    final CheckBoxElement owner;
    CheckBoxChangeListener(CheckBoxElement checkBoxElement) {
        this.owner = checkBoxElement;
    }

    @Override
    public void onChanged() {
        owner.notifyListener(this, EventType.ValueChanged);
    }
}
