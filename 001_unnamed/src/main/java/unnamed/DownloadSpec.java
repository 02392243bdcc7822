package unnamed;

/**
 * One activity (event) of the market as getActivityLists lists it: id, title, picture url, type,
 * start time in size, end time in date and the server's current time in length (all in seconds).
 */
public final class DownloadSpec {
    public int id;
    public String name;
    public String url;
    public long size;
    public long date;
    public int type;
    public long length;
}
