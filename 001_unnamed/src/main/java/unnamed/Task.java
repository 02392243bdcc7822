/*
 * Represents a unit of work that TaskManager runs through its no-argument execute method.
 */
package unnamed;

public abstract interface Task {
	void execute();
}
