/*
 * Receives the list of apps confirmed in the quick-install dialog.
 */
package unnamed;

import java.util.List;

public interface QuickInstallCallback {

    public void onItemsSelected(List selectedApps);
}
