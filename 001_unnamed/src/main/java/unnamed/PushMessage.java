package unnamed;

/**
 * A user's state in one event, as hasMyActivity and giveActivityPack answer it: code holds the
 * event id, level the user's comment id (0 or more once the user has commented) and message the
 * gift code.
 */
public final class PushMessage {
    public int code;
    public int level;
    public String message;
}
