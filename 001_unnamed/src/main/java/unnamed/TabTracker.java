package unnamed;

/**
 * The tab that the market screen shows now, 0 to 4; 0 before any tab was opened.
 */
public final class TabTracker {
    private static int currentTab;

    public static int getCurrentTab() {
        return currentTab;
    }

    static void setCurrentTab(int tab) {
        currentTab = tab;
    }
}
