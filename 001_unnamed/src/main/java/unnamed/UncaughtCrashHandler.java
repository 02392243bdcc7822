package unnamed;

import com.alipay.android.app.MspService;

public final class UncaughtCrashHandler implements Thread.UncaughtExceptionHandler {
    final MspService service;
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public UncaughtCrashHandler(MspService service) {
        this.service = service;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        // Task state is dumped on a separate thread while the crash is reported and logged here.
        // The error is then passed on to the previously installed default handler.
        CrashDumpTask dumpTask = new CrashDumpTask(TaskRegistry.getInstance());
        new Thread(dumpTask).start();
        CrashReporter.getInstance().report(error, "uncatch crash");
        ErrorLogger.log(error);
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
