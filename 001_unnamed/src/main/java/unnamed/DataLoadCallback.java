/*
 * Hands a loaded StringPair back with the key of its request.
 */
package unnamed;

public interface DataLoadCallback {
    public void onDataLoaded(String requestKey, StringPair pair);
}
