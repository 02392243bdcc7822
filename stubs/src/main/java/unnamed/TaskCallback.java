// Stand-in for the callback of Alipay's mini-pay engine (not served by a registry) that shows a
// task's windows in the client's process: started with the payment, released with its task.
package unnamed;

public interface TaskCallback {

    void start();

    void release(PayTask task);
}
