/*
 * Handles uncaught exceptions by logging the error through FlurryEvents, creating a crash marker
 * file and pausing work through the app manager when one exists. It then passes the exception on
 * to the handler that was the default when this one was built.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
   private final Thread.UncaughtExceptionHandler defaultHandler;
   final ElrariaMarketApp app;
   private final File crashFile;

   public CrashReportHandler(ElrariaMarketApp app, File file) {
      this.app = app;
      // Read once at construction, so the chain ends at whichever handler was default before this
      // object was created.
      this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      this.crashFile = file;
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      this.app.getApplicationContext();
      FlurryEvents.logError(throwable);

      try {
         // Creates an empty file only if none exists yet; an I/O failure is ignored so the rest of
         // the handling still runs.
         this.crashFile.createNewFile();
      } catch (IOException ignored) {
         ;
      }

      if (ElrariaMarketApp.getAppManager(this.app) != null) {
         ElrariaMarketApp.getAppManager(this.app).pauseAll();
      }

      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      throwable.printStackTrace(pw);
      String trace = sw.toString();
      trace = trace.replace("\t", "").replace("\n", ";;");
      this.defaultHandler.uncaughtException(thread, throwable);
   }
}
