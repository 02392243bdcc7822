/*
 * Shared logger state: a flags mask starting at 0x3F, an enabled switch that starts true, and the
 * sink given to the constructor.
 */
package unnamed;

public abstract class BaseLogger {
    // control switches
    volatile int flags = 0x3F;
    volatile boolean enabled = true;
    LogSink sink = LogSink.DEFAULT;

    public BaseLogger(LogSink sink) {
        this.flags = 0x3F;
        this.enabled = true;
        this.sink = sink;
    }
}
