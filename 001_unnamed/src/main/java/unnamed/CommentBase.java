package unnamed;

import java.io.Serializable;

/**
 * The author of a comment or a reply.
 */
public class CommentBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public String userName;
    public String userIconUrl;
}
