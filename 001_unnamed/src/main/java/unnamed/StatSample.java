package unnamed;

/**
 * One value with its kind and time. MyMoneyDetailApi fills it from an income entry: count is the
 * item type, ratio the amount and total the date (seconds).
 */
public final class StatSample {
    public int count;
    public double ratio;
    public long total;
}
