package unnamed;

/**
 * Result of a protocol whose answer is only the server's "code" (position) and, for some, its
 * "msg" (label).
 */
public final class ChoiceHolder {
    public int position;
    public String label;
}
