/*
 * Runnable that removes one DownloadListener from the app's observer list on whatever thread runs
 * it.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

public final class ListenerRemovalTask implements Runnable {
   final ElrariaMarketApp app;
   private final DownloadListener listener;

   public ListenerRemovalTask(ElrariaMarketApp app, DownloadListener listener) {
      this.app = app;
      this.listener = listener;
   }

   @Override
   public final void run() {

      ElrariaMarketApp.getObserverList(this.app).remove(this.listener);
   }
}
