/*
 * Writes log text to disk on a background HandlerThread using two LogBuffer instances. One buffer
 * is active while the other is pending. On every flush message, the handler thread swaps the two
 * under a lock on this, then drains the pending buffer into the current log file through a reused
 * char array. Each flush then schedules the next one after config.getFlushIntervalMs(), so flushes
 * repeat until cancelFlush or shutdown. The target file is re-resolved on every flush, so the
 * output follows LogConfig's date directory and size rollover.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 异步日志输出
 */
public final class AsyncLogWriter extends BaseLogger implements Handler.Callback {
    /**
     * The message id that drives the periodic flush loop; handleMessage ignores every other id.
     */
    private static final int MSG_FLUSH = 1024;

    //输出线程
    private HandlerThread thread;
    private Handler handler;
    private volatile LogBuffer bufferA;
    private volatile LogBuffer bufferB;
    /**
     * The active buffer and the pending buffer always point at different objects; handleMessage
     * swaps them while holding the lock on this.
     */
    private volatile LogBuffer activeBuffer;
    private volatile LogBuffer pendingBuffer;

    /**
     * A scratch array sized by config.getBufferSize(), reused by every flush so LogBuffer.writeTo
     * can batch characters into few write calls.
     */
    private char[] charBuffer;
    private LogConfig config;

    // 配置相关
    private volatile boolean flushing = false;
    private File logFile;
    private FileWriter writer;

    public AsyncLogWriter(LogConfig config) {
        this(LogSink.DEFAULT, config);
    }

    private AsyncLogWriter(LogSink sink, LogConfig config) {
        super(sink);

        this.config = config;
        bufferA = new LogBuffer();
        bufferB = new LogBuffer();

        activeBuffer = bufferA;
        pendingBuffer = bufferB;

        charBuffer = new char[config.getBufferSize()];
        // Expired date directories are removed before the first file is opened, so the writer
        // never opens a file inside a directory that is about to be deleted.
        config.deleteExpired();

        openWriter();

        thread = new HandlerThread( //
                config.getPrefix(), //
                config.getFlushCount());
        thread.start();

        // The handler exists only if the thread's looper is available; without it, scheduleFlush
        // does nothing and no flush ever runs.
        if (thread.isAlive() && thread.getLooper() != null) {
            handler = new Handler(thread.getLooper(), this);
        }

        scheduleFlush();
    }

    /**
     * Asks the config for today's file on each call. If the config returns null, or the same file
     * as before, the current writer is kept. Otherwise the old writer is flushed and closed, and a
     * new FileWriter is opened in append mode. It returns null when opening fails, and writeTo
     * then skips writing.
     */
    private Writer openWriter() {
        File newFile = config.getLogFile();
        if (newFile == null || newFile.equals(logFile)) {
            return writer; // no change
        }

        logFile = newFile;

        closeWriter();
        try {
            writer = new FileWriter(logFile, true);
        } catch (IOException e) {
            return null;
        }

        return writer;
    }

    private void scheduleFlush() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_FLUSH, config.getFlushIntervalMs());
        }
    }

    private void closeWriter() {
        try {
            if (writer != null) {
                writer.flush();
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing pending MSG_FLUSH messages breaks the self-rescheduling chain, because only
     * handleMessage posts the next one.
     */
    public final void cancelFlush() {
        if (handler.hasMessages(MSG_FLUSH)) {
            handler.removeMessages(MSG_FLUSH);
        }
    }

    /**
     * Closes the file first and then quits the looper; messages still queued at that point are not
     * handled.
     */
    public final void shutdown() {
        closeWriter();
        thread.quit();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_FLUSH:
            // The flush runs only on the writer thread, and the flushing flag stops a second flush
            // from overlapping one already in progress.
            if (Thread.currentThread() == thread && !flushing) {
                flushing = true;

                // flush it
                synchronized (this) {
                    // After the swap, new entries go to the other buffer, so the pending one can
                    // be drained without a lock.
                    if (activeBuffer == bufferA) {
                        activeBuffer = bufferB;
                        pendingBuffer = bufferA;
                    }
                    else {
                        activeBuffer = bufferA;
                        pendingBuffer = bufferB;
                    }
                }

                try {
                    pendingBuffer.writeTo(openWriter(), charBuffer);
                } catch (IOException e) {
                } finally {
                    // Clearing in finally empties the pending buffer even if the write threw, so a
                    // failed batch is dropped rather than kept for a retry.
                    pendingBuffer.clear();
                }

                flushing = false;
            }
            // This runs on every flush message, including ones skipped by the guard above, so the
            // periodic loop keeps going.
            scheduleFlush(); // 调度下一次
            break;
        default:
            break;
        }

        return true;
    }
}
