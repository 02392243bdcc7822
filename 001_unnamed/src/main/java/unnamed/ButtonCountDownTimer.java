/*
 * Updates the button's countdown label on each tick and re-enables the button when time runs out;
 * it does nothing once the element no longer holds a button.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;

final class ButtonCountDownTimer extends CountDownTimer {
    final ButtonElement owner;
    ButtonCountDownTimer(ButtonElement buttonElement, long timeoutMillis, long intervalMillis) {
        super(timeoutMillis, intervalMillis);
        owner = buttonElement;
    }

    @Override
    public void onFinish() {
        if (owner.button != null) {
            owner.button.setEnabled(true);
            if (owner.getText() != null) {
                owner.button.setText(owner.getText());
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.button != null) {
            Context ctx = owner.button.getContext();
            // Shows whole seconds left by integer division, followed by a localized suffix; for
            // example, 59,400 ms shows 59.
            owner.button.setText(millisUntilFinished / 1000 + ctx.getString(ResUtils.getId("mini_countdown_info", "string")));
        }
    }
}
