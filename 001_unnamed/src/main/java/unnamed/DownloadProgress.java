package unnamed;

/**
 * Provides details for progress of a single {@code DownloadRecord}.
 * <p/>
 * This class is immutable.
 */
public final class DownloadProgress {

    /** The number of the current bytes. */
    public final long currentBytes;

    /** The APK's total number of bytes. */
    public final long totalBytes;

    /** The progress value. */
    public final long progress;

    /** The full apk's total number of bytes. */
    public final long fullSize;

    /** A DownloadPatchType ordinal. */
    public final int patchType;

    /**
     * Constructs a new {@code DownloadProgress}.
     * 
     * @param currentBytes
     *            the number of the current bytes
     * @param totalBytes
     *            the APK's total number of bytes
     * @param progress
     *            the progress value
     * @param fullSize
     *            the full apk's total number of bytes
     * @param patchType
     *            a DownloadPatchType ordinal
     */
    public DownloadProgress(long currentBytes, long totalBytes, long progress, long fullSize, int patchType) {
        super();
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.progress = progress;
        this.fullSize = fullSize;
        this.patchType = patchType;
    }

    /**
     * Only currentBytes and totalBytes are compared. Progress, full size and patch type are ignored, so
     * different APKs with equal byte counts are equal.
     */
    @Override
    public final boolean equals(Object displayable) {
        if (displayable != null) {
            if (displayable instanceof DownloadProgress) {
                DownloadProgress that = (DownloadProgress) displayable;
                return ((this.currentBytes - that.currentBytes) == 0)
                        && ((this.totalBytes - that.totalBytes) == 0);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps equal objects hashing alike, but puts every instance in one hash
        // bucket.
        return 42;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints as current/total, for example "2500/10000 Status: ".
        builder.append(currentBytes).append("/").append(totalBytes);
        builder.append(" Status: ");
        return builder.toString();
    }
}
