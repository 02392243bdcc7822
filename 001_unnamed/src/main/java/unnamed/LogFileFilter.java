/*
 * Accepts files whose name ends with the config's current suffix and whose text before the first
 * dot parses as an integer.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class LogFileFilter implements FileFilter {
    final LogConfig config;

    LogFileFilter(LogConfig config) {
        this.config = config;
    }

    @Override
    public final boolean accept(File pathname) {
        return pathname.getName().endsWith(config.getSuffix()) && LogConfig.parseIndex(pathname) != -1;
    }
}
