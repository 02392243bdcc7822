/*
 * Holds a file together with its used and total sizes; toString prints "[path : used / total]" and
 * needs file to be non-null.
 */
package unnamed;

import java.io.File;

public final class LogFileInfo {
    public File file;
    public long totalSize;
    public long usedSize;

    @Override
    public final String toString() {
        return String.format("[%s : %d / %d]", file.getAbsolutePath(), usedSize, totalSize);
    }
}
