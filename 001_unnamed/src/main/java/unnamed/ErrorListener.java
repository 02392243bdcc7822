package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;

/**
 * Gets the failure of a queued request on the main thread.
 */
public interface ErrorListener {
    void onError(EnergyError error);
}
