package unnamed;

/**
 * One banner advertisement (listAdv). ProtocolAdvertisement fills it: count is the ad id, title its
 * kind ("soft", "special", "activity" or "link"), position the id of the object it opens, author
 * the picture URL, summary the caption, type the event type and url the link.
 */
public final class BannerAd {
    public int count;
    public String title;
    public int position;
    public String author;
    public String summary;
    public int type;
    public String url;
}
