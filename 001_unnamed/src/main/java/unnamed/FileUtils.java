/*
 * Deletes file trees, tests readability and extracts ZIP archives. unzipFile opens the archive
 * file and passes the stream to unzipStream, which writes each entry under the destination folder
 * after isInsideDir confirms its canonical path stays within that folder. Failures are printed and
 * reported as a false result rather than thrown.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils
{
    /**
     * Deletes children before the folder itself, since File.delete cannot remove a non-empty
     * directory; a null listing (missing path or I/O error) is treated as empty and each delete
     * result is ignored.
     */
    public static void deleteRecursively(File strFile)
    {

        if (!strFile.isFile())
        {
            File[] subFiles = strFile.listFiles();
            if (subFiles == null)
                subFiles = new File[0];
            for (File subFile : subFiles)
            {
                if (subFile.isFile())
                {
                    subFile.delete();
                }
                else
                {
                    deleteRecursively(subFile);
                }
            }

            strFile.delete();

        }
        else
        {
            strFile.delete();
        }
    }

    /**
     * Returns true once the entry loop finishes without an outer exception; an error writing one
     * entry is printed and extraction goes on with the next.
     */
    private static boolean unzipStream(InputStream inputStream, String destDir)
    {
        boolean success = false;
        ZipEntry entry;

        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        File outFile = null;

        OutputStream outputStream = null;
        try
        {
            while (true)
            {
                entry = zipInputStream.getNextEntry();
                if (entry == null)
                    break;
                String entryName = entry.getName();

                outFile = new File(destDir + File.separator + entryName);

                // Entries resolving outside destDir, such as "../x", are skipped without
                // extraction.
                if (!isInsideDir(outFile, destDir))
                {
                    continue;
                }

                if (entry.isDirectory())
                {
                    outFile.mkdirs();
                }
                else
                {
                    outputStream = null;
                    try
                    {
                        outputStream = new FileOutputStream(outFile);
                        byte[] buffer = new byte[1024];
                        int len;

                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this copies just this entry.
                        while ((len = zipInputStream.read(buffer)) != -1)
                        {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (outputStream != null)
                            outputStream.close();
                    }
                }
            }

            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                zipInputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return success;

    }

    /**
     * Compares canonical paths, so links and ".." segments are resolved first. The prefix carries
     * a trailing separator so that for base /data/out a target /data/out2/a is rejected while
     * /data/out/a passes.
     */
    private static boolean isInsideDir(File file, String destDir) throws IOException
    {
        String base = new File(destDir + File.separator).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * False for null or empty paths, missing files and files the process cannot read.
     */
    public static boolean isReadableFile(String path)
    {
        boolean readable = false;

        if (!TextUtils.isEmpty(path))
        {
            File file = new File(path);
            if (file.exists() && file.canRead())
            {
                readable = true;
            }
        }

        return readable;
    }

    /**
     * Returns false when zipPath cannot be opened; otherwise the result of unzipStream.
     */
    public static boolean unzipFile(String zipPath, String destDir)
    {
        boolean success = false;

        FileInputStream fileInputStream = null;
        try
        {
            fileInputStream = new FileInputStream(zipPath);
            success = unzipStream(fileInputStream, destDir);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        finally
        {
            if (fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }
}
