/*
 * Enumerates three states, NOEXPAND, EXPANDED and CANEXPAND, with no fields or behavior.
 */
package unnamed;

enum ExpandState {
    NOEXPAND,
    EXPANDED,
    CANEXPAND;

}
