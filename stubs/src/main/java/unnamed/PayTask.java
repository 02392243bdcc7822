// Stand-in for one payment task of Alipay's mini-pay engine (not served by a registry), under the
// name PayHelper uses. The engine's windows and its talk to Alipay's servers are not rebuilt: the
// first step ends the payment as cancelled by the user (resultStatus 6001).
package unnamed;

public final class PayTask {
    final int key;
    public final int pid;
    public String orderString;
    /**
     * The session is the task's state machine: started, then done.
     */
    public final PaySession stateMachine = new PaySession();

    PayTask(int key, int pid) {
        this.key = key;
        this.pid = pid;
    }

    public final PaySession getSession() {
        return stateMachine;
    }

    /**
     * No client process waits for the task's windows here, so there is no callback.
     */
    public final TaskCallback createCallback() {
        return null;
    }

    public final void step() {
        stateMachine.finish(PayResultHolder.getCancelledResult());
    }

    public final void recycle() {
        orderString = null;
    }
}
