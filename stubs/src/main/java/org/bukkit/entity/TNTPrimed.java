// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class TNTPrimed extends Entity {

	public TNTPrimed(Server server, Location location) {
		super(server, EntityType.PRIMED_TNT, "Primed TNT", location);
	}
}
