package unnamed;

/**
 * The captcha step the server opened for an email or a phone number: label is its captcha id, note
 * the mailbox page of the address (null for a phone), endTime when the captcha was last sent again.
 */
public final class TimeRange {
    public String label;
    public String note;
    public long endTime;
}
