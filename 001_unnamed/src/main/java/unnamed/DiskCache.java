package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps answers as files in one directory, one file per key (the MD5 hex of the key). When the
 * files pass maxBytes, the least recently used are deleted.
 */
public final class DiskCache {

    private final File directory;
    private final int maxBytes;
    private long totalBytes = -1;

    public DiskCache(File directory, int maxBytes) {
        this.directory = directory;
        this.maxBytes = maxBytes;
    }

    private File fileFor(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void initialize() {
        if (totalBytes >= 0) {
            return;
        }
        directory.mkdirs();
        totalBytes = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                totalBytes += file.length();
            }
        }
    }

    /**
     * The bytes stored under key, or null.
     */
    public synchronized byte[] get(String key) {
        initialize();
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            file.setLastModified(System.currentTimeMillis());
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void put(String key, byte[] data) {
        initialize();
        remove(key);
        if (data.length > maxBytes) {
            return;
        }
        File file = fileFor(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            totalBytes += data.length;
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        trimToSize();
    }

    private void trimToSize() {
        if (totalBytes <= maxBytes) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long diff = a.lastModified() - b.lastModified();
                return diff < 0 ? -1 : (diff == 0 ? 0 : 1);
            }
        });
        for (File file : files) {
            if (totalBytes <= maxBytes) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                totalBytes -= length;
            }
        }
    }

    public synchronized void remove(String key) {
        initialize();
        File file = fileFor(key);
        long length = file.length();
        if (file.delete()) {
            totalBytes -= length;
        }
    }

    /**
     * Deletes every file of the cache.
     */
    public synchronized void clearCache() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        totalBytes = 0;
    }
}
