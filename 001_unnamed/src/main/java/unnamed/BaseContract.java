/*
 * Empty base class with no members; MessageContract extends it.
 */
package unnamed;

public class BaseContract {
}
