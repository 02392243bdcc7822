/*
 * Receives one DeviceRecord result through onResult; observers are registered with
 * ObserverRegistry.
 */
package unnamed;

public abstract interface ResultCallback {
	void onResult(DeviceRecord result);
}
