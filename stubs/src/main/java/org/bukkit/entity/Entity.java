// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {

	protected final Server server;
	private final EntityType type;
	private final String name;
	protected Location location;

	public Entity(Server server, EntityType type, String name, Location location) {
		this.server = server;
		this.type = type;
		this.name = name;
		this.location = location;
	}

	public EntityType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		// The ID comes from the name alone, so same-named entities share it, unlike Bukkit.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		// Only online players are searched, not all entities.
		for (Player other : server.getOnlinePlayers()) {
			Location l = other.getLocation();
			if (other != this && l.getWorld() == location.getWorld() && Math.abs(l.getX() - location.getX()) <= x
					&& Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
				near.add(other);
			}
		}
		return near;
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	public boolean hasPermission(String permission) {
		return false;
	}
}
