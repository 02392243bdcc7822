/*
 * Declares a single completion hook, onComplete, taking no arguments and returning nothing.
 */
package unnamed;

public interface Callback {
	void onComplete();
}
