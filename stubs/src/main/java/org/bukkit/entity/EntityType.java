// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.entity;

public enum EntityType {
	ARROW, CREEPER, PLAYER, PRIMED_TNT
}
