// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit;

public enum Sound {
	ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_GENERIC_EXPLODE
}
