/*
 * Holds a duplicate-free list of tasks in insertion order and runs each one once per executeAll
 * call.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TaskManager {
	private Context context;
	public List listeners = new ArrayList();
	private List tasks = new ArrayList();

	public TaskManager(Context context) {
		this.context = context;
	}

	public final void executeAll() {
		// A task that adds or removes tasks during this loop can make the ArrayList iterator throw
		// ConcurrentModificationException.
		for (Task t : (List<Task>)this.tasks)
			t.execute();
	}

	public final void addTask(Task task) {
		if (!this.tasks.contains(task)) {
			this.tasks.add(task);
		}
	}

	public final void removeTask(Task task) {
		if (this.tasks.contains(task)) {
			this.tasks.remove(task);
		}
	}
}
