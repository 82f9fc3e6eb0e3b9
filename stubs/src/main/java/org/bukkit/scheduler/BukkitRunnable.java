// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public int runTaskTimer(JavaPlugin plugin, long delay, long period) {
		return Bukkit.getScheduler().schedule(this, delay, period);
	}
}
