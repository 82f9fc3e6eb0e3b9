// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private static class Task {
		final int id;
		final Runnable runnable;
		final long period;
		long due;

		Task(int id, Runnable runnable, long due, long period) {
			this.id = id;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	/**
	 * Time moves only through tick(), unlike Bukkit's own clock.
	 */
	private long now;
	private int nextId = 1;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
		return schedule(runnable, delay, 0);
	}

	/** Stand-in only: queues a task; a period of 0 runs it once. */
	public int schedule(Runnable runnable, long delay, long period) {
		tasks.add(new Task(nextId, runnable, now + Math.max(delay, 1), period));
		return nextId++;
	}

	public void cancelTask(int id) {
		tasks.removeIf(t -> t.id == id);
	}

	/** Stand-in only: runs one tick. */
	public void tick() {
		now++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due == now && tasks.contains(task)) {
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
				task.runnable.run();
			}
		}
	}
}
