/*
 * Wraps a Runnable with a priority for the pool's PriorityBlockingQueue and runs the task on a
 * background-priority thread.
 */
package unnamed;

import android.os.Process;

final class PrioritizedTask implements Comparable, Runnable {
	final ServerThreadPool owner; // 所属的线程池
	private int order;
	private int priority;
	private Runnable task;


	public PrioritizedTask(ServerThreadPool pool, Runnable task,
			int priority, int order) {
		this.owner = pool;
		this.task = task;
		this.priority = priority;
		this.order = order;
	}

	@Override
	public final int compareTo(Object other) {
		PrioritizedTask prioritizedTask = (PrioritizedTask) other;

		// 将差值取反，priority 越大的任务越先执行
		VolleyLog.logVerbose("compareTo method()");
		// For example, priority 5 against 3 gives -2, so the larger priority sorts to the head;
		// order is not compared.
		int result = -(priority - prioritizedTask.priority);

		return result;
	}

	@Override
	public final void run() {

		// setThreadPriority(int threadId, int priority)，设置线程的优先级
		Process.setThreadPriority(Process.myTid(), 10);
		this.task.run();
	}

	public final String toString() {
		// Used when the pool logs its queue.
		return "priority:" + this.priority + ";order:" + this.order;
	}
}
