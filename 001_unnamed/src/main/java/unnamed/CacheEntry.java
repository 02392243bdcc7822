package unnamed;

/**
 * One search-history row: the keyword, when it was searched and its result count.
 */
public final class CacheEntry {
    public final String name;
    public final long timestamp;
    public final int size;

    public CacheEntry(String name, long timestamp, int size) {
        this.name = name;
        this.timestamp = timestamp;
        this.size = size;
    }
}
