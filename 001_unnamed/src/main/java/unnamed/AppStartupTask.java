package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

public final class AppStartupTask implements Runnable {
   final ElrariaMarketApp app;

   public AppStartupTask(ElrariaMarketApp app) {
      this.app = app;
   }

   @Override
   public final void run() {
      // Uses the app instance passed in, not ElrariaMarketApp.getInstance().
      ElrariaMarketApp.getTaskManager(this.app).notifySwitch(true);
   }
}
