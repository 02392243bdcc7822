package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;

/**
 * Allows maxRetries more attempts after the first; each one grows the timeout by the multiplier.
 */
public class BackoffRetryPolicy implements DownloadRetryPolicy {

    private int currentTimeout;
    private int currentRetryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    public BackoffRetryPolicy(int initialTimeout, int maxRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeout;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(EnergyError error) throws EnergyError {
        currentRetryCount++;
        currentTimeout += (int) (currentTimeout * backoffMultiplier);
        if (currentRetryCount > maxRetries) {
            throw error;
        }
    }
}
