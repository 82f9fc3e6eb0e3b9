// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class Block {

	private final Location location;
	private Material type = Material.AIR;
	private int age;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		this.age = 0;
	}

	/** Stand-in only: sets a crop's age. */
	public void setAge(int age) {
		this.age = age;
	}

	public BlockData getBlockData() {
		if (type.getMaximumAge() == 0) {
			return new BlockData() {
			};
		}
		final int max = type.getMaximumAge(), now = age;
		// Read-only here: unlike Bukkit's, this Ageable has no setAge and Block has no
		// setBlockData.
		return new Ageable() {
			public int getAge() {
				return now;
			}

			public int getMaximumAge() {
				return max;
			}
		};
	}
}
