/*
 * Runnable that asks the packages manager to check for updates, passing true.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class SessionRefreshTask implements Runnable {
   SessionRefreshTask() {
   }

   @Override
   public final void run() {
      ElrariaMarketApp.getInstance().getPackagesManager().checkForUpdates(true);
   }
}
