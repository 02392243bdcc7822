/*
 * Appends downloaded bytes to the file at the owning task's path, holding one stream for the
 * writer's lifetime.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class DownloadFileWriter {
    final HttpDownloadRunnable task;
    
    FileOutputStream output;

    public DownloadFileWriter(HttpDownloadRunnable task) {
        this.task = task;
        try {
            // Opened in append mode, so existing file content is kept. If opening fails, output
            // stays null and the failure surfaces as an IOException on the first write.
            output = new FileOutputStream(task.path, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent callers cannot interleave inside one write. Returns the
     * length that was written.
     */
    public final synchronized int write(byte[] data, int length) throws IOException {
        if (output == null) {
            throw new IOException("Cannot open " + task.path);
        }
        output.write(data, 0, length);
        return length;
    }
}
