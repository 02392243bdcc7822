/*
 * Runnable with the same body as ResultDispatchTask. When run, it forwards the dispatcher and code
 * captured at construction to the controller's dialog manager, and it reports and logs any
 * AppErrorException thrown.
 */
package unnamed;

import com.alipay.android.app.exception.AppErrorException;

final class ResultDispatchTaskAlt implements Runnable {
    final PageController owner;
    final ActionDispatcher result;
    final int code;

    ResultDispatchTaskAlt(PageController pageController, ActionDispatcher actionDispatcher, int i) {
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
