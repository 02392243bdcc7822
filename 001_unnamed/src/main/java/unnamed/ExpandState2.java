package unnamed;

/**
 * Expansion state of one update's notes, kept per package. lines is applied only when arrowState
 * is "up".
 */
final class ExpandState2 {
    final UpdateFragment owner;
    int lines;
    String arrowState;

    ExpandState2(UpdateFragment owner) {
        this.owner = owner;
    }
}
