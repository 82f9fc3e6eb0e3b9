/*
 * Each run copies Util.isDay() into the shared Clans.raidShield flag.
 */
package m.h.clans.util.claim;

import m.h.clans.Clans;
import m.h.clans.util.Util;

import org.bukkit.scheduler.BukkitRunnable;

public class DayCheck extends BukkitRunnable {

	@Override
	public void run() {
		Clans.raidShield = Util.isDay();
	}
}
