/*
 * Runnable that forwards an ActionDispatcher and code, both fixed at construction, to the
 * controller's dialog manager when run. Unlike CodeDispatchTask, it does not read owner.result. An
 * AppErrorException is reported with a label and logged.
 */
package unnamed;

import com.alipay.android.app.exception.AppErrorException;

final class ResultDispatchTask implements Runnable {
    final PageController owner;
    final ActionDispatcher result;
    final int code;

    ResultDispatchTask(PageController pageController, ActionDispatcher actionDispatcher, int i) {
        owner = pageController;
        result = actionDispatcher;
        code = i;
    }

    public final void run() {
        try {
            owner.dialogManager.dispatchResult(result, code);
        } catch (AppErrorException errorException) {
            CrashReporter.getInstance().report(errorException, "main thread crash");
            ErrorLogger.log(errorException);
        }
    }
}
