/*
 * Lets a parent fragment or activity react to a confirmed ConfirmDialogFragment.
 */
package unnamed;

public interface ConfirmListener 
{
	public abstract void onConfirm();
}
