/*
 * Receives the text a PasswordResetDialog submits; the dialog ignores the returned boolean.
 */
package unnamed;

public interface PasswordSubmitListener 
{
	public abstract boolean onSubmit(String s);
}
