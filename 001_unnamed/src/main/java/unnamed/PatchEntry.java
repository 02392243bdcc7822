package unnamed;

/**
 * One entry of the home menu: its title (key), status text (value), icon (start) and menu id
 * (end).
 */
public final class PatchEntry {
    public final String key;
    public final String value;
    public final int start;
    public final int end;

    public PatchEntry(String key, String value, int start, int end) {
        this.key = key;
        this.value = value;
        this.start = start;
        this.end = end;
    }
}
