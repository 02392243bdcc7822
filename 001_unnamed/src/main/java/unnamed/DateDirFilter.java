/*
 * Accepts only directories whose name parses as a date in LogConfig's yyyy-MM-dd format and maps
 * to a positive epoch time.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class DateDirFilter implements FileFilter {
    @Override
    public final boolean accept(File pathname) {
        return pathname.isDirectory() && LogConfig.parseDateName(pathname) > 0;
    }
}
