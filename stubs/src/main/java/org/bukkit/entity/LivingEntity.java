// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class LivingEntity extends Entity {

	private double health = 20;
	private Player killer;

	public LivingEntity(Server server, EntityType type, String name, Location location) {
		super(server, type, name, location);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Unlike Bukkit, no range check throws, and zero health kills nothing.
	 */
	public void setHealth(double health) {
		this.health = health;
		server.print(getName(), "[health] " + health);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
