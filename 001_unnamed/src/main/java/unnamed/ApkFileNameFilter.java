package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * APK文件名过滤器
 */
final class ApkFileNameFilter implements FilenameFilter {
    final PackageResolver owner;
    /** 大写的过滤前缀 */
    String prefix;

    /**
     * Instantiates a new apk file name filter.
     * @param pre the prefix to set
     */
    public ApkFileNameFilter(PackageResolver resolver, String pre) {
        super();
        this.owner = resolver;
        // The prefix is upper-cased once here. pre must be non-null.
        this.prefix = pre.toUpperCase();
    }

    @Override
    public boolean accept(File dir, String filename) {
        VolleyLog.logVerbose("%s accept(): %s", this.getClass().getSimpleName(), filename);
        // Both the prefix and the ".APK" extension are matched case-insensitively.
        return (filename.toUpperCase().startsWith(prefix) && filename.toUpperCase().endsWith(".APK"));
    }
}
