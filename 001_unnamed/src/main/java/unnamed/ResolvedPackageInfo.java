package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A downloaded apk file found by PackageResolver: its file name (author), length (timestamp), path
 * (summary), label (title), version code (count), the apk id from its name (priority), its icon
 * (thumbnail) and package name (url). Files sort by version code, so the last is the newest.
 */
public final class ResolvedPackageInfo implements Comparable<ResolvedPackageInfo> {
    public String author;
    public long timestamp;
    public String summary;
    public String title;
    public int count;
    public int priority;
    public Drawable thumbnail;
    public String url;

    @Override
    public final int compareTo(ResolvedPackageInfo other) {
        return count < other.count ? -1 : (count == other.count ? 0 : 1);
    }
}
