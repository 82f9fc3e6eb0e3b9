/*
 * Holds a rectangle of blocks in one named world and converts it to and from a five-key map, the
 * form in which claims are saved.
 */
package m.h.clans.util.claim;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

public class ClaimCuboid {

	private final String world;
	private final int minX, minZ, maxX, maxZ;

	public ClaimCuboid(String world, int minX, int minZ, int maxX, int maxZ) {
		this.world = world;
		this.minX = minX;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxZ = maxZ;
	}

	public boolean containsLocation(Location loc) {
		// Bounds are inclusive and height is ignored, so a 0..15 cuboid contains block X 15 at any
		// Y.
		return loc.getWorld().getName().equals(world) && loc.getBlockX() >= minX && loc.getBlockX() <= maxX
				&& loc.getBlockZ() >= minZ && loc.getBlockZ() <= maxZ;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("world", world);
		map.put("minX", minX);
		map.put("minZ", minZ);
		map.put("maxX", maxX);
		map.put("maxZ", maxZ);
		return map;
	}

	public static ClaimCuboid deserialize(Map<String, Object> map) {
		// Bounds must be stored as Integer values; other keys in the map are ignored.
		return new ClaimCuboid((String) map.get("world"), (Integer) map.get("minX"), (Integer) map.get("minZ"),
				(Integer) map.get("maxX"), (Integer) map.get("maxZ"));
	}
}
