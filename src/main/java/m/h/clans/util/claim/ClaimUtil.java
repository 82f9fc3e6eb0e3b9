/*
 * Manages clan chunk claims in Claims.yml: one entry per chunk at
 * Claims.<world>_<chunkX>_<chunkZ>, holding the chunk's ClaimCuboid bounds plus the owning clan
 * under Clan. The player's clan comes from Data.yml at <uuid>.Clan. Each method builds a fresh
 * Config, so reads see the file as last saved, and each change is saved before the method returns.
 */
package m.h.clans.util.claim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import m.h.clans.Clans;
import m.h.clans.listener.Clan;
import m.h.clans.util.Util;
import m.h.clans.yml.Config;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ClaimUtil {

	/**
	 * Joins the world and chunk coordinates with underscores, e.g. world, -1, 3 gives world_-1_3.
	 */
	private static String id(String world, int chunkX, int chunkZ) {
		return world + "_" + chunkX + "_" + chunkZ;
	}

	private static String id(Location loc) {
		// Shifting by 4 floors block coordinates into chunk ones, negatives too: block X 17 gives
		// chunk 1, block X -1 gives chunk -1.
		return id(loc.getWorld().getName(), loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
	}

	private static List<String> owned(FileConfiguration claims, String team) {
		List<String> ids = new ArrayList<>();
		if (claims.getConfigurationSection("Claims") != null) {
			for (String id : claims.getConfigurationSection("Claims").getKeys(false)) {
				if (team.equals(claims.getString("Claims." + id + ".Clan"))) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	public static void claimChunk(Player p) {
		UUID uuid = p.getUniqueId();
		if (!Clan.authorized(p, 1)) {
			return;
		}
		String team = new Config("Data").getConfig().getString(uuid.toString() + ".Clan");
		Config claimsConfig = new Config("Claims");
		FileConfiguration claims = claimsConfig.getConfig();
		Location loc = p.getLocation();
		String world = loc.getWorld().getName();
		int x = loc.getBlockX() >> 4, z = loc.getBlockZ() >> 4;
		String owner = claims.getString("Claims." + id(world, x, z) + ".Clan");
		// Checks run in a fixed order: already ours, owned by another clan, limit reached, not
		// adjacent; the first to fail sends its message and stops.
		if (team.equals(owner)) {
			Util.clanAlreadyOwnThisLand(p);
			return;
		}
		if (owner != null) {
			Util.cannotOverClaim(p, owner);
			return;
		}
		List<String> owned = owned(claims, team);
		int members = new Config("Clans").getConfig().getStringList(team + ".members").size();
		// e.g. 3 members at 2 claims per member allow 6, so with 6 already owned the next claim is
		// refused.
		if (owned.size() >= members * Clans.getInstance().getConfig().getInt("Clans.Claims-Per-Member")) {
			Util.maxClaims(p);
			return;
		}
		// The first claim may be anywhere; later ones must share an edge with an owned chunk, so
		// with world_4_2 owned, world_5_2 passes but the diagonal world_5_3 does not.
		if (!owned.isEmpty() && !(owned.contains(id(world, x + 1, z)) || owned.contains(id(world, x - 1, z))
				|| owned.contains(id(world, x, z + 1)) || owned.contains(id(world, x, z - 1)))) {
			Util.notConnectedToInitialClaim(p);
			return;
		}
		// The cuboid covers the whole chunk: chunk 2 spans blocks 32 to 47.
		Map<String, Object> claim = new ClaimCuboid(world, x << 4, z << 4, (x << 4) + 15, (z << 4) + 15).serialize();
		claim.put("Clan", team);
		claims.set("Claims." + id(world, x, z), claim);
		claimsConfig.saveConfig();
		Util.chunkClaimed(p, loc);
	}

	public static void unclaimChunk(Player p) {
		if (!Clan.authorized(p, 2)) {
			return;
		}
		String team = new Config("Data").getConfig().getString(p.getUniqueId().toString() + ".Clan");
		String id = id(p.getLocation());
		Config claimsConfig = new Config("Claims");
		// A chunk with no claim reads null here and is refused like another clan's.
		if (!team.equals(claimsConfig.getConfig().getString("Claims." + id + ".Clan"))) {
			Util.msg(p, Clan.pref + "Your clan does not own this land.");
			return;
		}
		claimsConfig.getConfig().set("Claims." + id, null);
		claimsConfig.saveConfig();
		Util.msgClan(p, p.getUniqueId(), "Clan chunk has been unclaimed @ X: " + p.getLocation().getBlockX() + " Z: " + p.getLocation().getBlockZ());
	}

	public static void unclaimAll(Player p) {
		if (!Clan.authorized(p, 3)) {
			return;
		}
		String team = new Config("Data").getConfig().getString(p.getUniqueId().toString() + ".Clan");
		Config claimsConfig = new Config("Claims");
		// Keys are gathered into a separate list first, so the section is not changed while its
		// keys are being read.
		List<String> owned = owned(claimsConfig.getConfig(), team);
		for (String id : owned) {
			claimsConfig.getConfig().set("Claims." + id, null);
		}
		claimsConfig.saveConfig();
		Util.msgClan(p, p.getUniqueId(), "All " + owned.size() + " of the clan's claims have been unclaimed.");
	}

	public static boolean isInClaim(Location loc) {
		return getClaimID(loc) != null;
	}

	public static String getClaimID(Location loc) {
		String id = id(loc);
		return new Config("Claims").getConfig().contains("Claims." + id) ? id : null;
	}

	public static String getClaimOwner(String id) {
		return new Config("Claims").getConfig().getString("Claims." + id + ".Clan");
	}
}
