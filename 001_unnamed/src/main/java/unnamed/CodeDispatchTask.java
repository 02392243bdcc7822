/*
 * Runnable that passes the controller's current result and a stored code to its dialog manager.
 * owner.result is read when run executes, not at construction, and an AppErrorException is
 * reported with a label and logged.
 */
package unnamed;

import com.alipay.android.app.exception.AppErrorException;

final class CodeDispatchTask implements Runnable {
    final PageController owner;
    final int code;

    CodeDispatchTask(PageController pageController, int i) {
        owner = pageController;
        code = i;
    }

    public final void run() {
        try {
            owner.dialogManager.dispatchResult(owner.result, code);
        } catch (AppErrorException errorException) {
            CrashReporter.getInstance().report(errorException, "main thread crash");
            ErrorLogger.log(errorException);
        }
    }
}
