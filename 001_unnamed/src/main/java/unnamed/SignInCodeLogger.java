/*
 * Runnable that calls MarketAccountManager.refreshSession and writes its result to the debug log
 * under the ElrariaMarketApp tag.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

public final class SignInCodeLogger implements Runnable {
   final ElrariaMarketApp app;

   public SignInCodeLogger(ElrariaMarketApp app) {
      this.app = app;
   }

   @Override
   public final void run() {
      AppLogger.logDebug("ElrariaMarketApp", "signIn code: " + MarketAccountManager.refreshSession());
   }
}
