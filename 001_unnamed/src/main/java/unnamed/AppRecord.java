package unnamed;

/**
 * A prize: one the user won (MyGiftApi) or one an activity offers (ProtocolActivityDetail). name
 * is the gift title and label the task title, path the prize name and md5 its grade, url the
 * picture; size and time carry the start and end time in seconds; type is the claim status,
 * version the gift type and flags the delivery kind (3: posted, with tag the order number and
 * signature the courier); id and state are an offered prize's id and count.
 */
public final class AppRecord {
    public int id;
    public int type;
    public String name;
    public String label;
    public String path;
    public String md5;
    public String url;
    public long size;
    public long time;
    public String tag;
    public String signature;
    public int version;
    public int flags;
    public int state;
}
