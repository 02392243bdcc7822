package unnamed;

/**
 * Summary figures. MyMoneyRequest fills it from the account earnings: sum is the balance, min
 * yesterday's income, max the total income, variance last month's income, count the installs,
 * total the next settlement date (seconds), minIndex the number of friends and maxIndex the remaining
 * count.
 */
public final class StatSummary {
    public double sum;
    public double min;
    public double max;
    public double variance;
    public int count;
    public int total;
    public int minIndex;
    public int maxIndex;
}
