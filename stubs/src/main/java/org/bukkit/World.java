// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

	private final Server server;
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private long time = 1000;

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time % 24000;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(new Location(this, x, y, z)));
	}

	/**
	 * Here dropping only prints a line; Bukkit spawns an item entity and returns it.
	 */
	public void dropItem(Location loc, ItemStack item) {
		if (item.getAmount() <= 0) {
			throw new IllegalArgumentException("Cannot drop an item of amount " + item.getAmount());
		}
		server.print(name, "[drop] " + item.getAmount() + " " + item.getType() + " at " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
	}
}
