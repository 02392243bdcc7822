/*
 * Reruns the owning button's load step once posted to the button's thread.
 */
package unnamed;

final class ButtonRefreshRunnable implements Runnable {
    final ButtonElement owner;
    ButtonRefreshRunnable(ButtonElement buttonElement) {
        owner = buttonElement;
    }

    @Override
    public void run() {
        owner.fireOnLoad();
    }
}
