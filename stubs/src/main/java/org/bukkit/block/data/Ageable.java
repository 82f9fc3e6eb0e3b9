// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.block.data;

public interface Ageable extends BlockData {

	int getAge();

	int getMaximumAge();
}
