// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Entity {

	private final ProjectileSource shooter;

	public Arrow(Server server, Location location, ProjectileSource shooter) {
		super(server, EntityType.ARROW, "Arrow", location);
		this.shooter = shooter;
	}

	public ProjectileSource getShooter() {
		return shooter;
	}
}
