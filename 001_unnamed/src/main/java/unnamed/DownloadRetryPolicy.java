package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;

/**
 * Timeout and retry count of a request; retry throws the error once no attempt is left.
 */
public interface DownloadRetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(EnergyError error) throws EnergyError;
}
