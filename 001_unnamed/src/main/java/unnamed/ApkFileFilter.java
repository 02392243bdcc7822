/*
 * Accepts files whose name ends in the lower-case suffix ".apk".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class ApkFileFilter implements FileFilter
{
    public final boolean accept(File file)
    {
        return file.getName().endsWith(".apk");
    }
}
