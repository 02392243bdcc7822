/*
 * Orders log files by the numeric index before the first dot, subtracting one index from the
 * other; a name that cannot be parsed counts as -1 and sorts first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator implements Comparator {
    final LogConfig config;

    LogFileComparator(LogConfig config) {
        this.config = config;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        File file1 = (File) lhs;
        File file2 = (File) rhs;
        return LogConfig.parseIndex(file1) - LogConfig.parseIndex(file2);
    }
}
