package unnamed;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator implements Comparator {
    final LogConfig config;

    LogFileComparator(LogConfig config) {
        this.config = config;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        File file1 = (File) obj1;
        File file2 = (File) obj2;
        // Orders files by numeric index rather than by name, so "10.log" comes after "9.log".
        return LogConfig.parseIndex(file1) - LogConfig.parseIndex(file2);
    }
}
