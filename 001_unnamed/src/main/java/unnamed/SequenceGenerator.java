package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the queued requests in the order they are added; MainActivity keeps one to drop the
 * requests added before it.
 */
public final class SequenceGenerator {

    private static final AtomicInteger next = new AtomicInteger();

    public static int getNextSequence() {
        return next.incrementAndGet();
    }
}
