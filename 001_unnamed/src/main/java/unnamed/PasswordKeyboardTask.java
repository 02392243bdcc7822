/*
 * Delayed task posted by requestFocus that does the same as a tap: it creates a new keyboard for
 * the password field, stores it on the component, and shows it in the container.
 */
package unnamed;

final class PasswordKeyboardTask implements Runnable {

    PasswordKeyboardTask(PasswordComponent cn) {
        this.owner = cn;
    }

    final PasswordComponent owner ;
    
    /* (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        owner.keyboard = KeyboardHost.create(owner.input, owner.activity.getApplicationContext(), owner.activity);
        owner.keyboard.show(owner.container, true, owner.fullScreen);        
    }
    
}
