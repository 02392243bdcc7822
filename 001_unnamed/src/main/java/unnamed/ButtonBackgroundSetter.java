/*
 * Applies a loaded background resource to the owning element's current button view.
 */
package unnamed;

final class ButtonBackgroundSetter extends BackgroundSetter {
    final ButtonElement owner;
    ButtonBackgroundSetter(ButtonElement buttonElement) {
        owner = buttonElement;
    }

    @Override
    public void setBackgroundResource(int resid) {
        owner.button.setBackgroundResource(resid);
    }
}
