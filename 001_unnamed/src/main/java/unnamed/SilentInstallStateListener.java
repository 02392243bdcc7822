package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download.DownloadState;

public final class SilentInstallStateListener implements DownloadListener {
   final ElrariaMarketApp app;

   public SilentInstallStateListener(ElrariaMarketApp app) {
      this.app = app;
   }

   @Override
   public final void onProgress(int taskId) {
      // Any progress report marks the task as INSTALLING.
      ElrariaMarketApp.getAppManager(this.app).notifier.setFinishedState(taskId, DownloadState.INSTALLING);
   }

   @Override
   public final void onComplete(boolean success, int taskId) {
      // A successful install sets INSTALLED. A failed one sets SUCCESS, not a failure state.
      ElrariaMarketApp.getAppManager(this.app).notifier.setFinishedState(taskId, success ? DownloadState.INSTALLED : DownloadState.SUCCESS);
   }
}
