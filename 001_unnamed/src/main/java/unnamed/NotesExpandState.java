package unnamed;

/**
 * Expansion state of one update's notes, kept per package. lines is applied only when arrowState
 * is "up".
 */
final class NotesExpandState {
    final UpdateFragment owner;
    int lines;
    String arrowState;

    NotesExpandState(UpdateFragment owner) {
        this.owner = owner;
    }
}
