package unnamed;

/**
 * A record of ids, texts and a time. The event comment requests fill it with one comment: width is
 * the event id, id the comment id, height the user id, name the user name, path the icon URL, url
 * the text, level the status, flags the floor and timestamp the time (seconds).
 */
public final class DeviceRecord {
    public int id;
    public int width;
    public int height;
    public String name;
    public String path;
    public String url;
    public int level;
    public int flags;
    public long timestamp;
}
