/*
 * Tap handler for the password area. It creates a new keyboard for the password field, stores it
 * on the component, replacing any earlier one, and shows it in the component's container.
 */
package unnamed;

import android.view.View;

final class PasswordClickListener implements View.OnClickListener {

    PasswordClickListener(PasswordComponent cn) {
        this.owner = cn;
    }

    final PasswordComponent owner;
    
    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View viewWidget) {
        owner.keyboard = KeyboardHost.create(owner.input, owner.activity.getApplicationContext(), owner.activity);
        owner.keyboard.show(owner.container, true, owner.fullScreen);

    }
    
}
