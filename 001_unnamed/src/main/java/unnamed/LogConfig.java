/*
 * Describes where logs go and how they are kept. Files live under logDir/yyyy-MM-dd/N plus the
 * suffix. getLogFile creates today's directory and picks the highest-numbered file in it, moving
 * to the next number once that file passes maxFileBytes and deleting the lowest-numbered files
 * beyond maxFileCount. deleteExpired removes date directories older than maxAgeMs. The constructor
 * replaces the field defaults with 24 files, 256 KB per file, an 8 KB buffer, a 10 s flush
 * interval and 7 days of retention.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * 日志配置
 */
public final class LogConfig {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static FileFilter dirFilter = new DateDirFilter();

    private File logDir;
    private String prefix = "Tracer.File"; // 前缀
    private String suffix = ".log"; // 后缀

    // 文件最大大小
    private int maxFileBytes = Integer.MAX_VALUE;

    // 文件最大个数
    private int maxFileCount = Integer.MAX_VALUE;

    // 缓存文件大小
    private int bufferSize = 4096;

    // schedule flush
    private long flushIntervalMs = 10000;
    private int flushCount = 10;

    // 最大生命
    private long maxAgeMs = Long.MAX_VALUE;

    // filter
    private FileFilter logFileFilter;
    private Comparator fileComparator;

    /**
     * @param logDir
     *            日志输出路径
     * @param prefix
     *            写日志线程的名称
     * @param suffix
     *            日志文件名后缀 - 一般就是 .log
     */
    public LogConfig(File logDir, String prefix, String suffix) {
        // The filter and comparator keep a reference to this config; the filter reads suffix on
        // each call.
        logFileFilter = new LogFileFilter(this);
        fileComparator = new LogFileComparator(this);

        this.logDir = logDir;
        this.maxFileCount = 24 ; // 默认保存24个日志
        this.maxFileBytes = 256 * 1024; // 默认256K
        this.bufferSize = 8192; // 默认8k
        this.prefix = prefix;
        this.flushIntervalMs = 10 * 1000L;
        this.flushCount = 10;
        this.suffix = suffix;
        // 7 * 24 * 3600 * 1000L is 604,800,000 ms. The final long operand makes the last
        // multiplication run in long.
        this.maxAgeMs = 7 * 24 * 3600 * 1000L; // 保存7天内的日志
    }

    /**
     * Returns the epoch milliseconds at which the directory's yyyy-MM-dd name starts, or -1 when
     * the name cannot be parsed.
     */
    public static long parseDateName(File dateDir) {
        long value = -1;

        try {
            Date date = dateFormat.parse(dateDir.getName());
            value = date.getTime();
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * date/n.log automatic selection of the log path
     *
     * 日志格式日期/N.log n = [1 ... ]
     */
    private File selectLogFile(File dateDir) {
        File logFile = null;

        // Only files accepted by LogFileFilter are considered, that is, files with the suffix and
        // a numeric prefix; a missing or empty listing starts a new log at "1" plus the suffix.
        File[] files = dateDir.listFiles(logFileFilter);
        if (files == null || files.length == 0) {
            // 新日志
            logFile = new File(dateDir, "1" + suffix);
        } else {
            // The sort is by numeric index, so "10.log" comes after "9.log" and the last element
            // is the newest.
            Arrays.sort(files, fileComparator);

            logFile = files[files.length - 1];

            // Suppose there are 26 files and maxFileCount is 24. deleteCount is then 2, and files
            // 1 and 2 are deleted. If the newest file is also over maxFileBytes, a new file
            // numbered one higher is chosen and a third old file is deleted. With 3 files,
            // deleteCount is -21 and nothing is deleted.
            int deleteCount = files.length - this.maxFileCount;
            if ((int) logFile.length() > this.maxFileBytes) {
                int index = parseIndex(logFile);
                logFile = new File(dateDir, (index + 1) + this.suffix);
                ++deleteCount;
            }

            // 删除多余的日志
            for (int i = 0; i < deleteCount; ++i) {
                files[i].delete();
            }
        }
        return logFile;
    }

    /**
     * Parses the digits before the first '.', so "3.log" gives 3. A name without a dot, or with a
     * non-numeric prefix, gives -1.
     */
    static int parseIndex(File logFile) {
        int index = -1;
        try {
            String fileName = logFile.getName();
            index = Integer.parseInt(fileName.substring(0, fileName.indexOf('.')));
        } catch (Exception e) {
        }
        return index;
    }

    public final int getBufferSize() {
        return this.bufferSize;
    }

    public final long getFlushIntervalMs() {
        return this.flushIntervalMs;
    }

    /**
     * Creates today's directory on every call, which is needed before selectLogFile can list files
     * or name a new one in it.
     */
    public final File getLogFile() {
        long currentTime = System.currentTimeMillis();
        File dateDir = new File(logDir, dateFormat.format(currentTime));
        dateDir.mkdirs();

        return selectLogFile(dateDir);
    }

    public final String getPrefix() {
        return this.prefix;
    }

    /**
     * Does nothing when logDir is null. Age is measured from the start of the date in the
     * directory name, so a directory expires once that time is more than maxAgeMs in the past.
     */
    public final void deleteExpired() {
        if (logDir == null) {
            return;
        }
        File[] dirs = logDir.listFiles(dirFilter);
        if (dirs != null) {
            for (File dir : dirs) {
                long time = parseDateName(dir);
                if ((System.currentTimeMillis() - time) > maxAgeMs) {
                    FileUtils.deleteRecursively(dir);
                }
            }
        }
    }

    public final int getFlushCount() {
        return flushCount;
    }

    public final String getSuffix() {
        return suffix;
    }
}
