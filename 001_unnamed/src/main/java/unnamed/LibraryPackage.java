/*
 * Unpacks the zip at zipPath into targetDir/Library. Entries whose names start with a fixed prefix
 * go into Library/pattern/, and all others keep their relative path. Both fields must be set
 * before extract runs. Each entry is checked with isInside and skipped when its canonical path
 * leaves its target folder. extract returns true once every entry is written; when any exception
 * stops it part-way, it prints the stack trace and returns false, and entries already written stay
 * on disk.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LibraryPackage {
    public String targetDir;
    public String zipPath;

    public final boolean extract() throws IOException {
        ZipFile zipFile = null;
        OutputStream outStream = null;
        try {
            // One 8 KB buffer is reused for every entry's copy.
            byte[] buffer = new byte[8192];
            zipFile = new ZipFile(this.zipPath);
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                InputStream inputStream;
                ZipEntry entry = (ZipEntry) emu.nextElement();
                String relativePath = entry.getName();
                if (relativePath == null || !relativePath.startsWith("")) {
                    continue;
                }
                relativePath = relativePath.substring(0);
                String outputPath = relativePath;
                // The pattern folder is created while handling the first entry, even when no entry
                // goes into it.
                File dir = new File(this.targetDir + "/Library/pattern/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file;
                // Prefix entries go flat into pattern/ with no parent creation. A name containing
                // a slash makes createNewFile throw, and extract then returns false.
                if (outputPath.startsWith("msvpnaos")) {
                    file = new File(this.targetDir + "/Library/pattern/" + outputPath);
                    if (!isInside(dir, file)) {
                        continue;
                    }
                    file.createNewFile();
                    inputStream = zipFile.getInputStream(entry);
                    outStream = new FileOutputStream(file);
                } else {
                    file = new File(this.targetDir + "/Library/" + outputPath);
                    // Checked against Library/ itself, so an entry such as "../x" that resolves
                    // outside it is skipped without notice.
                    if (!isInside(new File(this.targetDir + "/Library/"), file)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Creating missing parents lets a file be written even when its folder entry
                    // is absent or comes later.
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                    inputStream = zipFile.getInputStream(entry);
                    outStream = new FileOutputStream(file);
                }
                // read returns -1 at the end of the entry, which ends the copy.
                while (true) {
                    int chunkSize = inputStream.read(buffer);
                    if (chunkSize <= 0) {
                        break;
                    }
                    outStream.write(buffer, 0, chunkSize);
                }
                inputStream.close();
                outStream.close();
            }
            zipFile.close();
            return true;
        } catch (Exception ex) {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException t) {
                t.printStackTrace();
            }
            ex.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so a sibling sharing the prefix fails: with base /d/Library, /d/LibraryX/f does not match
     * /d/Library/, while /d/Library/a/f does.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
}
