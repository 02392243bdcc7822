package unnamed;

/**
 * Messages and events addressed to the market screen's tab host.
 */
public interface TabListener {

    void onTabMessage(String message);

    void onTabEvent(String event);
}
