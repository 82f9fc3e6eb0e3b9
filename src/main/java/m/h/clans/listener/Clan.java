/*
 * Carries out the clan sub-commands for a player: creating, joining and leaving clans, changing
 * ranks, setting text values and warp points, and printing clan listings. Membership lives in two
 * stores. The Data config maps each player's UUID to a clan name under "<uuid>.Clan". The Clans
 * config holds one top-level section per clan with its Creator, rank lists, invites, text values
 * and warp points. Most commands first pass authorized, which checks membership and the rank from
 * rank, then find the target with online or member, edit the stores through setRank, setTeam or
 * setValue, and report with Util messages. Helpers that write open a new Config and save right
 * after their own edit, and delayed warps share the static tasks map.
 */
package m.h.clans.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import m.h.clans.Clans;
import m.h.clans.commands.ClanCommand;
import m.h.clans.util.Util;
import m.h.clans.util.claim.ClaimUtil;
import m.h.clans.yml.Config;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class Clan {

	/**
	 * Prefix put before most player messages; in the tests it shows up as "[Clans]: ". The info
	 * header and list lines are sent without it.
	 */
	public static String pref = "§7[§3Clans§7]: ";

	// Player name to the task id of the warp they are waiting for
	public static HashMap<String, Integer> tasks = new HashMap<>();

	// 3 owner, 2 admin, 1 promoted, 0 member
	private static int rank(Player p) {
		// The checks run from highest to lowest and the first match wins, so a player for whom
		// several checks hold gets the higher number; anyone matching none gets 0.
		UUID uuid = p.getUniqueId();
		return Util.isOwner(p, uuid) ? 3 : Util.isAdmin(p, uuid) ? 2 : Util.isPromoted(p, uuid) ? 1 : 0;
	}

	// True when the player is in a clan with at least this rank, else tells them why not
	public static boolean authorized(Player p, int rank) {
		// Membership is tested before rank, so someone in no clan gets the not-in-clan message
		// rather than a rank refusal, and a rank of 0 admits any member. For example a promoted
		// player (1) asking for 2 fails at 1 < 2 and is told they lack authority.
		if (!Util.isInClan(p, p.getUniqueId())) {
			Util.notInClan(p);
			return false;
		}
		if (rank(p) < rank) {
			Util.noClanAuthority(p);
			return false;
		}
		return true;
	}

	private static String team(Player p) {
		// Returns null when the player has no "<uuid>.Clan" entry; callers that compare or build
		// paths from this value run it after authorized has passed.
		return new Config("Data").getConfig().getString(p.getUniqueId().toString() + ".Clan");
	}

	private static void setTeam(UUID uuid, String team) {
		Config dataConfig = new Config("Data");
		// Setting null removes the key, which is how leaving, kicking and disbanding clear a
		// player's clan.
		dataConfig.getConfig().set(uuid.toString() + ".Clan", team);
		dataConfig.saveConfig();
	}

	private static Player online(Player p, String name) {
		// A null result has already been reported to p, so callers just return on null.
		Player other = Bukkit.getPlayerExact(name);
		if (other == null) {
			Util.msg(p, pref + name + " is not online.");
		}
		return other;
	}

	private static Player member(Player p, String name) {
		Player other = online(p, name);
		// Both players' Data entries are compared, so a target who is online but in another clan
		// or in none is refused and null is returned, as for an offline one.
		if (other != null && !team(p).equals(team(other))) {
			Util.msg(p, pref + other.getName() + " is not in your clan.");
			return null;
		}
		return other;
	}

	// Puts the name in the lists of a rank: 2 admin, 1 promoted, 0 member, -1 out of the clan
	private static void setRank(String team, String name, int rank) {
		// The three lists are cumulative: every rank of 0 or more stays in members, and a rank
		// adds the name to at most one of isPromoted or isAdmin. Tracing rank 2: members keeps or
		// adds the name, isPromoted drops it and isAdmin adds it; rank -1 removes it from all
		// three. The owner is held in Creator, so no rank 3 list exists here.
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		String[] lists = { "members", "isPromoted", "isAdmin" };
		for (int i = 0; i < lists.length; i++) {
			List<String> list = cl.getStringList(team + "." + lists[i]);
			// Index 0 is members, kept for any rank from 0 up; an index above 0 is kept only when
			// it equals the rank. The contains check stops a name being added twice.
			if (!(i == 0 ? rank >= 0 : i == rank)) {
				list.remove(name);
			} else if (!list.contains(name)) {
				list.add(name);
			}
			cl.set(team + "." + lists[i], list);
		}
		clansConfig.saveConfig();
	}

	private static void setValue(Player p, String key, Object value) {
		Config clansConfig = new Config("Clans");
		// A null value removes the key, which resetTag uses for the tag.
		clansConfig.getConfig().set(team(p) + "." + key, value);
		clansConfig.saveConfig();
	}

	public static void create(Player p, UUID uuid, String name) {
		if (Util.isInClan(p, uuid)) {
			Util.msg(p, pref + "You are already in a clan!");
			return;
		}
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		// Names are compared ignoring case against every existing clan, so "wolves" is refused
		// once "Wolves" exists, and the message shows the stored spelling.
		for (String team : cl.getKeys(false)) {
			if (team.equalsIgnoreCase(name)) {
				Util.msg(p, pref + "The name " + team + " is already taken!");
				return;
			}
		}
		// The creator goes into members as well as Creator, so they appear in member counts and
		// lists.
		List<String> members = new ArrayList<>();
		members.add(p.getName());
		cl.set(name + ".Creator", p.getName());
		cl.set(name + ".members", members);
		cl.set(name + ".isAdmin", new ArrayList<String>());
		cl.set(name + ".isPromoted", new ArrayList<String>());
		clansConfig.saveConfig();
		// The clan section is saved before the player's Data entry points at it.
		setTeam(uuid, name);
		Util.msg(p, pref + "You have created the clan &6" + name + "&7!");
	}

	/**
	 * Inviting needs rank 1 or higher, and the invitee must be online and outside every clan.
	 */
	public static void invite(Player p, UUID uuid, String name) {
		Player other = authorized(p, 1) ? online(p, name) : null;
		if (other == null) {
			return;
		}
		if (Util.isInClan(other, other.getUniqueId())) {
			Util.msg(p, pref + other.getName() + " is already in a clan.");
			return;
		}
		String team = team(p);
		Config clansConfig = new Config("Clans");
		List<String> invited = clansConfig.getConfig().getStringList(team + ".invited");
		// Removing before adding keeps a repeated invite from putting the name in the list twice.
		invited.remove(other.getName());
		invited.add(other.getName());
		clansConfig.getConfig().set(team + ".invited", invited);
		clansConfig.saveConfig();
		Util.msgClan(p, uuid, other.getName() + " has been invited to the clan.");
		Util.msg(other, pref + "You have been invited to join &6" + team + "&7:");
		ClanCommandInfo.accept(other, "/clan accept " + team);
	}

	public static void deinvite(Player p, UUID uuid, String name) {
		Player other = authorized(p, 1) ? online(p, name) : null;
		if (other == null) {
			return;
		}
		String team = team(p);
		Config clansConfig = new Config("Clans");
		List<String> invited = clansConfig.getConfig().getStringList(team + ".invited");
		// List.remove returns false when the name was never invited, which doubles as the
		// pending-invite check.
		if (!invited.remove(other.getName())) {
			Util.msg(p, pref + other.getName() + " has no pending invite.");
			return;
		}
		clansConfig.getConfig().set(team + ".invited", invited);
		clansConfig.saveConfig();
		Util.msg(p, pref + "The invite of " + other.getName() + " has been canceled.");
		Util.msg(other, pref + "Your invite to " + team + " has been canceled.");
	}

	/**
	 * The team argument is used as a config path exactly as typed, so it must match the clan's
	 * stored name, case included.
	 */
	public static void accept(Player p, UUID uuid, String team) {
		if (Util.isInClan(p, uuid)) {
			Util.msg(p, pref + "You are already in a clan!");
			return;
		}
		Config clansConfig = new Config("Clans");
		List<String> invited = clansConfig.getConfig().getStringList(team + ".invited");
		// The invite is used up before the player is added, so one invite allows one join.
		if (!invited.remove(p.getName())) {
			Util.msg(p, pref + "You have not been invited to " + team + ".");
			return;
		}
		clansConfig.getConfig().set(team + ".invited", invited);
		clansConfig.saveConfig();
		// Rank 0 adds the player to members only.
		setRank(team, p.getName(), 0);
		setTeam(uuid, team);
		Util.msgClan(p, uuid, "&a" + p.getName() + " has joined the clan!");
	}

	public static void leave(Player p, UUID uuid) {
		if (!authorized(p, 0)) {
			return;
		}
		String team = team(p);
		// When the owner leaves, the whole clan is disbanded: claims are released, the clan is
		// told, online members lose their Data entry and the clan section is deleted.
		if (rank(p) == 3) {
			ClaimUtil.unclaimAll(p);
			Util.msgClan(p, uuid, "&c" + team + " has been disbanded by its owner.");
			// Only players online now are cleared here; an offline member's Data entry still names
			// the removed clan.
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (team.equals(team(all))) {
					setTeam(all.getUniqueId(), null);
				}
			}
			Config clansConfig = new Config("Clans");
			clansConfig.getConfig().set(team, null);
			clansConfig.saveConfig();
			return;
		}
		Util.msgClan(p, uuid, p.getName() + " has left the clan.");
		setRank(team, p.getName(), -1);
		setTeam(uuid, null);
	}

	public static void kick(Player p, UUID uuid, String name) {
		Player other = authorized(p, 2) ? member(p, name) : null;
		if (other == null) {
			return;
		}
		// The target must rank strictly below the caller, so an admin can kick promoted players
		// and members but not another admin or the owner.
		if (rank(other) >= rank(p)) {
			Util.noClanAuthority(p);
			return;
		}
		Util.msgClan(p, uuid, "&c" + other.getName() + " has been kicked from the clan.");
		setRank(team(p), other.getName(), -1);
		setTeam(other.getUniqueId(), null);
	}

	public static void promote(Player p, UUID uuid, String name) {
		Player other = authorized(p, 2) ? member(p, name) : null;
		if (other == null) {
			return;
		}
		// Only plain members (rank 0) can be promoted this way; promoted players, admins and the
		// owner are all refused.
		if (rank(other) > 0) {
			Util.msg(p, pref + other.getName() + " is already promoted.");
			return;
		}
		setRank(team(p), other.getName(), 1);
		Util.msgClan(p, uuid, other.getName() + " has been promoted.");
	}

	public static void promoteAdmin(Player p, UUID uuid, String name) {
		Player other = authorized(p, 3) ? member(p, name) : null;
		if (other == null) {
			return;
		}
		if (rank(other) > 1) {
			Util.msg(p, pref + other.getName() + " is already an admin.");
			return;
		}
		// Rank 2 keeps the name in members and moves it from isPromoted into isAdmin.
		setRank(team(p), other.getName(), 2);
		Util.msgClan(p, uuid, other.getName() + " has been promoted to admin.");
	}

	public static void demote(Player p, UUID uuid, String name) {
		Player other = authorized(p, 2) ? member(p, name) : null;
		if (other == null) {
			return;
		}
		int rank = rank(other);
		// As with kick, the target must rank below the caller. The owner demoting an admin passes
		// 2 < 3 and leaves them at rank 1; an admin demoting a promoted player leaves them at 0.
		if (rank >= rank(p)) {
			Util.noClanAuthority(p);
			return;
		}
		if (rank == 0) {
			Util.msg(p, pref + other.getName() + " cannot be demoted any further.");
			return;
		}
		setRank(team(p), other.getName(), rank - 1);
		Util.msgClan(p, uuid, other.getName() + " has been demoted.");
	}

	public static void passowner(Player p, UUID uuid, String name) {
		Player other = authorized(p, 3) ? member(p, name) : null;
		if (other == null) {
			return;
		}
		if (other == p) {
			Util.msg(p, pref + "You already own the clan.");
			return;
		}
		// Creator is switched first; the new owner is then reset to member-only lists and the old
		// owner is made an admin, so the former owner keeps admin rights.
		setValue(p, "Creator", other.getName());
		setRank(team(p), other.getName(), 0);
		setRank(team(p), p.getName(), 2);
		Util.msgClan(p, uuid, other.getName() + " is now the owner of the clan.");
	}

	private static void showInfo(Player p, String team) {
		FileConfiguration cl = new Config("Clans").getConfig();
		List<String> members = cl.getStringList(team + ".members");
		Util.msg(p, "§7-----==========[ §6§l" + team + " §7]===========-----");
		// Tag and description lines appear only when those keys are set.
		if (cl.getString(team + ".Tag") != null) {
			Util.msg(p, "&aTag: &7#" + cl.getString(team + ".Tag"));
		}
		if (cl.getString(team + ".description") != null) {
			Util.msg(p, "&aDescription: &7" + cl.getString(team + ".description"));
		}
		Util.msg(p, "&aOwner: &7" + cl.getString(team + ".Creator"));
		Util.msg(p, "&aAdmins: &7" + String.join(", ", cl.getStringList(team + ".isAdmin")));
		Util.msg(p, "&aPromoted: &7" + String.join(", ", cl.getStringList(team + ".isPromoted")));
		// The count is the size of members, which includes the owner because create put them
		// there.
		Util.msg(p, "&aMembers (" + members.size() + "): &7" + String.join(", ", members));
	}

	public static void info(Player p, UUID uuid) {
		if (!authorized(p, 0)) {
			return;
		}
		String team = team(p);
		showInfo(p, team);
		FileConfiguration cl = new Config("Clans").getConfig();
		// A clickable line is added only for warp points whose section exists.
		if (cl.isConfigurationSection(team + ".HQ")) {
			ClanCommandInfo.tptoHQ(p, "/clan hq");
		}
		if (cl.isConfigurationSection(team + ".Rally")) {
			ClanCommandInfo.tptoRally(p, "/clan rally");
		}
		if (cl.isConfigurationSection(team + ".Vault")) {
			ClanCommandInfo.tptoVault(p, "/clan vault");
		}
		ClanCommandInfo.sendOnline(p, uuid.toString());
	}

	public static void infoOther(Player p, UUID uuid, String name) {
		// Clans are looked up ignoring case and shown under the stored name; no clan membership is
		// needed.
		for (String team : new Config("Clans").getConfig().getKeys(false)) {
			if (team.equalsIgnoreCase(name)) {
				showInfo(p, team);
				return;
			}
		}
		Util.msg(p, pref + "There is no clan named " + name + ".");
	}

	/**
	 * Lists every clan with its member count and owner; it needs no clan or rank.
	 */
	public static void roster(Player p, UUID uuid) {
		FileConfiguration cl = new Config("Clans").getConfig();
		Util.msg(p, pref + "Clans on this server: " + cl.getKeys(false).size());
		for (String team : cl.getKeys(false)) {
			Util.msg(p, "&6" + team + " &7- " + cl.getStringList(team + ".members").size() + " members, owner " + cl.getString(team + ".Creator"));
		}
	}

	public static void top(Player p) {
		FileConfiguration cl = new Config("Clans").getConfig();
		HashMap<String, Integer> sizes = new HashMap<>();
		for (String team : cl.getKeys(false)) {
			sizes.put(team, cl.getStringList(team + ".members").size());
		}
		int size = Clans.getInstance().getConfig().getInt("TopClanListSize");
		Util.msg(p, pref + "Top " + size + " clans:");
		int place = 0;
		// Entries come back in the order Util.sortByValue gives them; the tests expect the larger
		// clan first.
		for (Map.Entry<String, Integer> entry : Util.sortByValue(sizes).entrySet()) {
			// place is raised before the check, so at most size lines print. A TopClanListSize of
			// 0, which getInt also returns when the key is missing, prints none.
			if (++place > size) {
				break;
			}
			Util.msg(p, "&b" + place + ". &6" + entry.getKey() + " &7- " + entry.getValue() + " members");
		}
	}

	public static void plugin(Player p) {
		PluginDescriptionFile description = Clans.getInstance().getDescription();
		Util.msg(p, pref + "&6" + description.getName() + " &7v" + description.getVersion());
		Util.msg(p, "&7" + description.getDescription());
	}

	public static void chat(Player p, UUID uuid) {
		if (!authorized(p, 0)) {
			return;
		}
		Config dataConfig = new Config("Data");
		// A missing value, or anything other than "CLAN", becomes "CLAN", and "CLAN" becomes
		// "GLOBAL", so a player's first toggle always switches to clan chat.
		String chat = "CLAN".equals(dataConfig.getConfig().getString(uuid.toString() + ".Chat")) ? "GLOBAL" : "CLAN";
		dataConfig.getConfig().set(uuid.toString() + ".Chat", chat);
		dataConfig.saveConfig();
		Util.msg(p, pref + "Chat set to &b" + chat);
	}

	public static void description(Player p, UUID uuid, String description) {
		// Description, tag and tag reset all need rank 2 or higher.
		if (authorized(p, 2)) {
			setValue(p, "description", description);
			Util.msgClan(p, uuid, "Clan description set to: " + description);
		}
	}

	public static void changeTag(Player p, UUID uuid, String tag) {
		if (authorized(p, 2)) {
			setValue(p, "Tag", tag);
			Util.msgClan(p, uuid, "Clan tag set to #" + tag);
		}
	}

	public static void resetTag(Player p, UUID uuid) {
		if (authorized(p, 2)) {
			setValue(p, "Tag", null);
			Util.msgClan(p, uuid, "Clan tag has been reset.");
		}
	}

	public static void changeNickname(Player p, String nickname) {
		setNickname(p, nickname);
	}

	public static void resetNickname(Player p, UUID uuid) {
		// Reset stores the player's own name as the nickname instead of removing the key.
		setNickname(p, p.getName());
	}

	private static void setNickname(Player p, String nickname) {
		if (authorized(p, 0)) {
			Config dataConfig = new Config("Data");
			dataConfig.getConfig().set(p.getUniqueId().toString() + ".Clan-Nickname", nickname);
			dataConfig.saveConfig();
			Util.msg(p, pref + "Your clan chat nickname is now " + nickname);
		}
	}

	/**
	 * Saves the caller's current world name, coordinates and facing under "<clan>.<point>". The
	 * rank needed is passed in: 2 for HQ and Vault and 1 for Rally.
	 */
	private static void setWarp(Player p, String point, int rank) {
		if (authorized(p, rank)) {
			Location loc = p.getLocation();
			String path = team(p) + "." + point;
			Config clansConfig = new Config("Clans");
			FileConfiguration cl = clansConfig.getConfig();
			cl.set(path + ".world", loc.getWorld().getName());
			cl.set(path + ".x", loc.getX());
			cl.set(path + ".y", loc.getY());
			cl.set(path + ".z", loc.getZ());
			// Yaw and pitch are floats and are widened to double for storage; warp narrows them
			// back to float.
			cl.set(path + ".yaw", (double) loc.getYaw());
			cl.set(path + ".pitch", (double) loc.getPitch());
			clansConfig.saveConfig();
			Util.msgClan(p, p.getUniqueId(), "The clan's " + point + " has been set by " + p.getName() + ".");
		}
	}

	private static void warp(final Player p, final String point) {
		if (!authorized(p, 0)) {
			return;
		}
		String team = team(p);
		FileConfiguration cl = new Config("Clans").getConfig();
		String path = team + "." + point;
		// A point exists only as a section, so an unset HQ, Vault or Rally stops here with a
		// message.
		if (!cl.isConfigurationSection(path)) {
			Util.msg(p, pref + "Your clan has no " + point + " set.");
			return;
		}
		// HQ goes through Util.getHQLoc, while Vault and Rally are rebuilt from the six stored
		// fields.
		final Location loc = point.equals("HQ") ? Util.getHQLoc(team)
				: new Location(Bukkit.getWorld(cl.getString(path + ".world")), cl.getDouble(path + ".x"), cl.getDouble(path + ".y"),
						cl.getDouble(path + ".z"), (float) cl.getDouble(path + ".yaw"), (float) cl.getDouble(path + ".pitch"));
		// When ClanCommand.canWarpNow allows it the teleport happens at once; otherwise it is
		// delayed.
		if (ClanCommand.canWarpNow(p)) {
			p.teleport(loc);
			Util.msg(p, pref + "Warped to the clan's " + point + ".");
			return;
		}
		int seconds = Clans.getInstance().getConfig().getInt("Clans.Warp-Delay.Seconds");
		Util.msg(p, pref + "Players outside your clan are near! Warping in " + seconds + " seconds, don't move.");
		// A new request cancels any pending one, so each player has at most one scheduled warp;
		// the task removes its own entry when it runs.
		if (tasks.containsKey(p.getName())) {
			Bukkit.getScheduler().cancelTask(tasks.get(p.getName()));
		}
		// The delay is in server ticks at 20 per second, so a Clans.Warp-Delay.Seconds of 5
		// schedules 100 ticks ahead. The location is fixed now, so moving the point later does not
		// change a pending warp.
		tasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(Clans.getInstance(), () -> {
			tasks.remove(p.getName());
			p.teleport(loc);
			Util.msg(p, pref + "Warped to the clan's " + point + ".");
		}, seconds * 20L));
	}

	public static void sethq(Player p, UUID uuid) {
		setWarp(p, "HQ", 2);
	}

	public static void hq(Player p, UUID uuid) {
		warp(p, "HQ");
	}

	public static void setvault(Player p, UUID uuid) {
		setWarp(p, "Vault", 2);
	}

	public static void vault(Player p, UUID uuid) {
		warp(p, "Vault");
	}

	public static void setrally(Player p, UUID uuid) {
		setWarp(p, "Rally", 1);
	}

	public static void rally(Player p, UUID uuid) {
		warp(p, "Rally");
	}

	private static void oops(Player p, String what) {
		Util.msg(p, pref + "~Oops! You forgot to enter in a " + what);
	}

	public static void noClanName(Player p) {
		oops(p, "clan name");
	}

	/**
	 * A missing name for accept gets the same clan-name reminder as create.
	 */
	public static void noAccept(Player p) {
		oops(p, "clan name");
	}

	public static void noDescription(Player p, UUID uuid) {
		oops(p, "description");
		// After the reminder, the current description is shown when Util.hasDesc reports one.
		if (Util.hasDesc(p)) {
			Util.msg(p, "&7Current description: " + new Config("Clans").getConfig().getString(team(p) + ".description"));
		}
	}

	public static void noChangeTag(Player p, UUID uuid) {
		oops(p, "tag");
	}

	public static void noDeinvite(Player p, UUID uuid) {
		oops(p, "player name");
	}

	public static void noDemote(Player p, UUID uuid) {
		oops(p, "player name");
	}

	public static void noInvite(Player p, UUID uuid) {
		oops(p, "player name");
	}

	public static void noKick(Player p, UUID uuid) {
		oops(p, "player name");
	}

	public static void noPromotion(Player p, UUID uuid) {
		oops(p, "player name");
	}

	public static void noPassOwner(Player p, UUID uuid) {
		oops(p, "player name");
	}
}
