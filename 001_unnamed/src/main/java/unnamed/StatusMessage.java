package unnamed;

/**
 * One hot search word: the word in message and its rank in status.
 */
public final class StatusMessage {
    public String message;
    public int status;
}
