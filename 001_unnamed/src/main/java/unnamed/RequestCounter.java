package unnamed;

public final class RequestCounter {
    private static final Object LOCK = new Object();
    private boolean flag;
    private int count;

    public static int defaultValue() {
        return 0;
    }

    /**
     * Restores count and flag to the values a new instance starts with.
     */
    public final void reset() {
        this.count = 0;
        this.flag = false;
    }
}
