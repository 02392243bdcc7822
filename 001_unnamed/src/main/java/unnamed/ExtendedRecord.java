package unnamed;

/**
 * One reply to a comment: level holds its cmtId, name its text, timestamp its release time in
 * seconds and description the device it was posted from.
 */
public class ExtendedRecord extends CommentBase {
    private static final long serialVersionUID = 1L;

    public int level;
    public String name;
    public int timestamp;
    public String description;
}
