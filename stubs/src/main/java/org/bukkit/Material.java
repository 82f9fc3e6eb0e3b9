// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, GRASS_BLOCK, FARMLAND, WHEAT(7), POTATOES(7), WHEAT_SEEDS, POTATO, DIAMOND, DIAMOND_ORE, IRON_ORE,
	IRON_INGOT, OAK_LOG, BIRCH_LOG, ACACIA_LOG, DARK_OAK_LOG, JUNGLE_LOG, SPRUCE_LOG, DIAMOND_HOE, TNT,
	CHEST(-1), OAK_DOOR(-1), LEVER(-1), CRAFTING_TABLE(-1), FURNACE(-1);

	private final int maximumAge;

	Material() {
		this(0);
	}

	Material(int maximumAge) {
		this.maximumAge = maximumAge;
	}

	public boolean isInteractable() {
		return maximumAge < 0;
	}

	/** Stand-in only: the oldest age of a crop, 0 for blocks without one. */
	public int getMaximumAge() {
		return Math.max(maximumAge, 0);
	}
}
