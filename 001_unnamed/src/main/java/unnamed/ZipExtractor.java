package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {
    /**
     * Extracts every entry under directory. Parent folders are not created for file entries: they
     * must come from an earlier directory entry, or createNewFile throws.
     */
    public static void extract(InputStream stream, String directory) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(stream);
        try {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                if (nextEntry.isDirectory()) {
                    // Directory entry names end in "/", so the last character is dropped.
                    resolve(directory, name.substring(0, name.length() - 1)).mkdirs();
                } else {
                    File file = resolve(directory, name);
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                            fileOutputStream.flush();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Rejects entry names that resolve outside directory. For example, "../x" under "/data/out"
     * gives "/data/x" and throws.
     */
    private static File resolve(String directory, String name) throws IOException {
        File base = new File(String.valueOf(directory) + File.separator).getCanonicalFile();
        File target = new File(new StringBuilder(String.valueOf(directory)).append(File.separator).append(name).toString());
        String basePath = base.getPath();
        // Adding the trailing separator stops "/data/out2" from passing as inside "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return target;
    }
}
