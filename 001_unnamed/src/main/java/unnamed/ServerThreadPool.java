/*
 * Process-wide executor with two core threads and a priority queue for waiting work. execute wraps
 * each Runnable in a PrioritizedTask whose priority is a global sequence number, so among waiting
 * tasks the most recently submitted runs first.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带优先级队列的线程池，创建并运行队列中的工作任务
 */
public class ServerThreadPool {
	private static volatile ServerThreadPool instance = null;

	private ThreadPoolExecutor executor;// 线程池
	private static final AtomicInteger sequence = new AtomicInteger(1);
	private PriorityBlockingQueue taskQueue;// 优先级队列

	private ServerThreadPool() {
		this.taskQueue = new PriorityBlockingQueue();
		// The queue is unbounded, so once both core threads are busy new tasks wait in it rather
		// than starting extra threads.
		this.executor = new ThreadPoolExecutor(2, 4, 10L,
				TimeUnit.MICROSECONDS, this.taskQueue);
	}

	// 线程池中唯一对象实例(单件)
	public static ServerThreadPool getInstance() {
		if (instance == null)
			synchronized (ServerThreadPool.class) {
				if (instance == null)
					instance = new ServerThreadPool();
			}
		return instance;
	}

	// 执行被分配的线程工作任务
	public final boolean execute(Runnable task) {
		// The result is always true; a null task throws instead.
		boolean blnReturned = true;

		if (task == null) {
			throw new RuntimeException(
					"params is error when call fetch()");
		}

		// 自增1
		int intseq = this.sequence.getAndIncrement();

		// Runnable接口实现类PrioritizedTask创建对象
		PrioritizedTask task1 = new PrioritizedTask(this, task, intseq, intseq);

		// 将任务放入队列并执行
		this.executor.execute(task1);

		Log.v("ServerThreadPool", "ServerThreadPool, queue:" + this.taskQueue);

		return blnReturned;
	}

	public final boolean post(Runnable param) {
		return execute(param);
	}
}
