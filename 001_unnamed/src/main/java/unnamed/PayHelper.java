/*
 * Runs one payment request synchronously on the calling thread. It normalizes the order string and
 * finds or creates a PayTask in TaskRegistry under a key resolved from that string. It then steps
 * the task until its session is done and returns a status and memo string. Every exit from the
 * try, including the early cancel return, passes through finally, which releases the callback,
 * recycles the task and removes the key.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public final class PayHelper {

    public static String pay(String orderInfo) {
        Log.d("alipay", orderInfo);
        long startTime = System.currentTimeMillis();
        TaskRegistry taskRegistry = TaskRegistry.getInstance();
        PayTask task = null;
        String resultStr = null;
        orderInfo = ParamParser.parse(orderInfo);
        int taskKey = TaskIdResolver.resolve(orderInfo);
        TaskCallback payCallback = null;
        try {
            // Binder.getCallingPid returns the IPC caller's process id, which is compared against
            // the pid stored in the task.
            int pid = Binder.getCallingPid();
            boolean diffProcess = false;
            boolean keyExist = taskRegistry.contains(taskKey);
            if (keyExist) {
                task = taskRegistry.get(taskKey);
                if (task != null) {
                    // A registered task owned by another process marks the request as
                    // cross-process, and that task is released below instead of being reused.
                    diffProcess = keyExist && task.pid != pid;
                }
            }
            if (!diffProcess) {
                // A non-null created task also sets diffProcess, so it too goes through release
                // before the key is read again.
                task = taskRegistry.create(taskKey);
                diffProcess = task != null;
            }
            if (diffProcess && task != null) {
                TaskRegistry.release(taskRegistry, task);
            }
            // A null task here throws, and the request ends with the error result.
            task = taskRegistry.get(taskKey);
            task.orderString = orderInfo;
            // This case means the key was registered and create returned null. If that task has
            // already finished, the cancel memo is returned with status 4000. The finally block
            // still cleans up, but the timing report below is skipped.
            if (keyExist && !diffProcess && task.stateMachine.isDone()) {
                resultStr = PayHelper.formatResult(AppHolder.getInstance().config.getCancelMessage(), "4000", "");
                return resultStr;
            }
            task.stateMachine.start();
            ActivityManager am = (ActivityManager) AppHolder.getInstance().context.getSystemService("activity");
            List<RunningAppProcessInfo> rapl = am.getRunningAppProcesses();
            // drop tasks whose owning process is no longer running
            for (int i = 0; i < taskRegistry.tasks.size(); i++) {
                int tempPid = taskRegistry.tasks.keyAt(i);
                PayTask tk = (PayTask) taskRegistry.tasks.get(tempPid);
                if (tk != null) {
                    // Becomes true if any running process has the task's pid; the scan does not
                    // stop at the first match.
                    boolean keepIt = false;
                    int pid2 = tk.pid;
                    Iterator<RunningAppProcessInfo> iterator = rapl.iterator();
                    while (iterator.hasNext()) {
                        boolean running = iterator.next().pid == pid2;
                        if (running) {
                            keepIt = true;
                        }
                    }
                    if (keepIt == false) {
                        TaskRegistry.release(taskRegistry, tk);
                    }
                }
            }
            PaySession paySession = task.getSession();
            paySession.orderString = orderInfo;
            paySession.startTime = startTime;
            payCallback = task.createCallback();
            if (payCallback != null) {
                payCallback.start();
            }
            // Blocks with no time limit here; each step advances the task until its session
            // reports done.
            while (!paySession.isDone()) {
                task.step();
            }
            // An empty result after the loop becomes the timeout memo with status 6001, giving
            // resultStatus={6001};memo={timeout text};result={}.
            if (TextUtils.isEmpty(paySession.resultString)) {
                paySession.resultString = PayHelper.formatResult(AppHolder.getInstance().config.getTimeoutMessage(), "6001", "");
            }
            resultStr = paySession.resultString;
        
        } catch (Exception e) {
            
            ErrorLogger.log(e);
            CrashReporter.getInstance().report(e, "crash");
            // Any exception, including a null task from the registry, yields the error memo with
            // status 4000.
            resultStr = PayHelper.formatResult(AppHolder.getInstance().config.getErrorMessage(), "4000", "");
        
        } finally {
            if (payCallback != null) {
                payCallback.release(task);
            }
            if (task != null) {
                task.recycle();
            }
            taskRegistry.remove(taskKey);
            if (AppHolder.getInstance().config.isDebug()) {
                try {
                    // Tracker failures are swallowed, so a debug flush cannot change the returned
                    // result.
                    Tracker.flush();
                } catch (Exception e) {
                
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long timeSpan = endTime - startTime;
        // Measured from before parsing until after cleanup.
        CrashReporter.getInstance().report(timeSpan, "pay time span");
        Log.i("alipay", resultStr.trim());
        return resultStr.trim();
    }

    
    /**
     * Wraps each part in braces in the order status, memo, result. For example,
     * formatResult("done", "9000", "x") gives resultStatus={9000};memo={done};result={x}.
     */
    public static String formatResult(String memo, String status, String result) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
