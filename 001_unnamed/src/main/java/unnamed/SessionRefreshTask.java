package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class SessionRefreshTask implements Runnable {
   SessionRefreshTask() {
   }

   @Override
   public final void run() {
      // The flag is set from whichever pool thread runs this.
      ElrariaMarketApp.getInstance().getPackagesManager().setRefreshing(true);
   }
}
