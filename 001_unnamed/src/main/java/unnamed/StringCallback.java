/*
 * Listener contract for key events, with and without a boolean flag.
 */
package unnamed;

public interface StringCallback {
    void onStringEvent(String key);

    void onStringEventFlag(String key, boolean flag);
}
