/*
 * A thread-safe queue of String log entries. writeTo streams the entries through a caller-supplied
 * char array in fixed-size chunks, and clear empties the queue and resets the counter.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志缓存，可以进行写
 */
public final class LogBuffer implements Iterable {
    private ConcurrentLinkedQueue queue = null;
    private AtomicInteger size = null;

    public LogBuffer() {
        queue = new ConcurrentLinkedQueue();
        size = new AtomicInteger(0);
    }

    public final void clear() {
        queue.clear();
        size.set(0);
    }

    /**
     * Copies each string into the buffer and writes the buffer whenever it fills up. For example,
     * with a buffer length of 4 and entries "abc" and "defgh": "abc" leaves 1 slot free, "d" fills
     * the buffer and "abcd" is written, then "efgh" fills it again and is written, leaving nothing
     * for the tail. Entries are read but not removed from the queue.
     */
    public final void writeTo(Writer writer, char[] buffer) throws IOException {
        // A null writer, or a null or empty buffer, returns without writing or flushing, and the
        // queue is left untouched.
        if (writer == null || buffer == null || buffer.length == 0) {
            return;
        }
        final int len = buffer.length;
        Iterator iterator = iterator();
        int offset = 0, remaining = len;
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            int restSize = str.length(), srcOffset = 0;
            while (restSize > 0) {
                int copySize = (remaining > restSize ? restSize : remaining);

                str.getChars(srcOffset, srcOffset + copySize, buffer, offset);

                // adjust
                remaining -= copySize;
                offset += copySize;
                restSize -= copySize;
                srcOffset += copySize;

                if (remaining == 0) {
                    writer.write(buffer, 0, len);

                    // reset
                    offset = 0;
                    remaining = len;
                }
            }
        }

        // Writes only the partly filled tail, never stale characters from earlier chunks.
        if (offset > 0) {
            writer.write(buffer, 0, offset);
        }

        writer.flush();
    }

    @Override
    public final Iterator iterator() {
        return queue.iterator();
    }
}
