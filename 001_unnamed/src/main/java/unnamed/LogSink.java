/*
 * A marker type with one shared DEFAULT instance, which BaseLogger and AsyncLogWriter use as their
 * sink.
 */
package unnamed;

public final class LogSink {
    public static final LogSink DEFAULT = new LogSink();
}
