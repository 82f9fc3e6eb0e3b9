/*
 * Static helpers for a clan plugin that read per-player records from the "Data" config, keyed by
 * UUID string, and per-clan records from the "Clans" config, keyed by clan name. They answer rank
 * and membership questions, format chat messages and start the day timer. Most lookups first map a
 * UUID to its ".Clan" name in Data, then read that name's section in Clans. Each helper builds
 * fresh Config objects on every call, so nothing is cached here. Messages pass through colorize,
 * so callers write '&' colour codes.
 */
package m.h.clans.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import m.h.clans.Clans;
import m.h.clans.listener.Clan;
import m.h.clans.util.claim.DayCheck;
import m.h.clans.yml.Config;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Util {

	/**
	 * The section sign that Minecraft colour codes start with; colorize puts it in place of '&'.
	 */
	public static String s = "§";

	/**
	 * Colour codes are translated before sending, so callers can pass text like "&aDone".
	 */
	public static void msg(Player p, String message) {
		p.sendMessage(colorize(message));
	}

	/**
	 * Only an '&' followed by a valid colour or format character is replaced; any other '&' is
	 * left as typed.
	 */
	public static String colorize(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	/**
	 * Returns the entries ordered by descending value, e.g. {a=3, b=7, c=5} gives b=7, c=5, a=3.
	 * The result is a LinkedHashMap behind the HashMap type, so iteration follows that order.
	 * Because the sort is stable and the list is then reversed, equal values end up in the reverse
	 * of the input's iteration order.
	 */
	@SuppressWarnings("deprecation")
	public static HashMap<String, Integer> sortByValue(HashMap<String, Integer> hm) 
	{ 
	    // Create a list from elements of HashMap 
	    List<Map.Entry<String, Integer> > list= 
	           new LinkedList<Map.Entry<String, Integer> >(hm.entrySet()); 
	  
	    // Sort the list 
	    Collections.sort(list, new Comparator<Map.Entry<String, Integer> >()  
	    { 
	        public int compare(Map.Entry<String, Integer> o1,  
	                           Map.Entry<String, Integer> o2)  
	        { 
	            // Ascending order by value; a null value throws NullPointerException during the
	            // sort.
	            return (o1.getValue()).compareTo(o2.getValue()); 
	        } 
	    }); 
	    // Reversing the ascending list puts the highest value first.
	    Collections.reverse(list);
	      
	    // put data from sorted list to hashmap  
	    HashMap<String, Integer> temp = new LinkedHashMap<String, Integer>(); 
	    for (Map.Entry<String, Integer> entry : list)  
	    { 
	        temp.put(entry.getKey(), entry.getValue()); 
	    } 
	    return temp; 
	}

	/**
	 * Makes sure the player has a Data record. An existing record without Chat gets Chat set to
	 * GLOBAL. A player with no record gets a nickname, GLOBAL chat, the Rookie class and a clan
	 * nickname, with both names taken from the current player name. The file is saved only when
	 * something was written.
	 */
	public static void nullCheck(Player p) {
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();

		String chat = pd.getString(p.getUniqueId().toString() + ".Chat");
		// contains on the bare UUID path tests whether the player has any section at all.
		if (pd.contains(p.getUniqueId().toString()) && chat  == null) {
			pd.set(p.getUniqueId().toString() + ".Chat", "GLOBAL");
			dataConfig.saveConfig();
		} else if (!pd.contains(p.getUniqueId().toString())) {
			pd.set(p.getUniqueId().toString() + ".nickname", p.getName());
			pd.set(p.getUniqueId().toString() + ".Chat", "GLOBAL");
			pd.set(p.getUniqueId().toString() + ".Clan-Class", "Rookie");
			pd.set(p.getUniqueId().toString() + ".Clan-Nickname", p.getName());
			dataConfig.saveConfig();
		}

	}


	/**
	 * Raises the raid shield at once if it is already day, then starts DayCheck after 20 ticks,
	 * repeating every 4 * 50 = 200 ticks. This method only ever sets the flag to true.
	 */
	public static void runTimer() {
		if (isDay()) {
			Clans.raidShield = true;
		}
		DayCheck timer = new DayCheck();
		timer.runTaskTimer(Clans.instance, 20l, 4 * 50l);
	}

	/**
	 * Reads the time of the world named "world". Day is strictly between 0 and 13000, so tick 0
	 * counts as night. If that world is not loaded, getWorld returns null and the call throws.
	 */
	public static boolean isDay() {
    	Server server = Bukkit.getServer();
        long time = server.getWorld("world").getTime();
    	if (time > 0 && time < 13000)
       		return true;
       	else
          return false;
	}

	

	/**
	 * All four bounds read the same key, so the allowed area is a square from -L to L on both X
	 * and Z, with the edges included. With L = 500, x = 500 and z = -500 is inside, but x = 500.5
	 * is not. A missing key reads as 0, which leaves only x = 0 and z = 0.
	 */
	public static boolean isInLimit(Player p) {
		Location location = p.getLocation();
		double x = location.getX();
		double z = location.getZ();
		
		FileConfiguration claims = new Config("Claims").getConfig();
		int eastLimit = claims.getInt("Claim.Deny-Until.Coordinate");
		int westLimit = claims.getInt("Claim.Deny-Until.Coordinate");
		int northLimit = claims.getInt("Claim.Deny-Until.Coordinate");
		int southLimit = claims.getInt("Claim.Deny-Until.Coordinate");
		if (x <= eastLimit && x >= -westLimit && z <= northLimit && z >= -southLimit) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isClaimBypass(Player p) {
		if (p.hasPermission("clans.claim.bypass")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Plays the explosion sound only to this player, then launches them along their view direction
	 * at 1.3 times the unit direction vector.
	 */
	public static void expBoom(Player p) {
		p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 20.0F, 60.0F);
		p.setVelocity(p.getEyeLocation().getDirection().multiply(1.3));
	}

	/**
	 * Passing null uses the player's own location. true opens the workbench even when no crafting
	 * table block is there.
	 */
	public static void openWB(Player p) {
		p.openWorkbench(null, true);
	}

	/**
	 * A player without a clan yields a null name, which is concatenated as "null.description".
	 */
	public static boolean hasDesc(Player p) {
		UUID uuid = p.getUniqueId();
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		String clanName = pd.getString(uuid.toString() + ".Clan");
		if (cl.getString(clanName + ".description") != null) {
			return true;
		} else
			return false;
	}
	/**
	 * When a Class-Stats section exists, shows the counter for the player's class, or all four
	 * counters for Rookie. If there is no section, or the class matches none of the five, it falls
	 * through to the class guide. The uuid argument is not read. If stats exist but Clan-Class is
	 * missing, mclass is null and equals throws.
	 */
	@SuppressWarnings("deprecation")
	public static void showStatProgress(Player p, UUID uuid){
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
	    ConfigurationSection stats=  pd.getConfigurationSection(p.getUniqueId().toString() + ".Class-Stats");
	    String mclass = pd.getString(p.getUniqueId().toString() + ".Clan-Class");

		if (stats != null){ 
			if (mclass.equals("Explosives Expert")){
				// A missing counter reads as 0 through getInt.
				int explosives = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Creeper-kills");	 	
				msg(p, " ");
				msg(p, " ");
				msg(p, Clan.pref + "&b&oPersonal class information");
				msg(p, " ");
				msg(p, "&aCreeper kills: &l" + explosives);
				return;
			} 

			if (mclass.equals("Legendary Miner")){
				int miner = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Diamond-Mined");
				msg(p, " ");
				msg(p, " ");
				msg(p, Clan.pref + "&b&oPersonal class information");
				msg(p, " ");
				msg(p, "&bDiamond mined: &l" + miner);
				return;
			}if (mclass.equals("Prospering Farmer")){
				int farmer = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Grass-tilled");
				msg(p, " ");
				msg(p, " ");
				msg(p, Clan.pref + "&b&oPersonal class information");
				msg(p, " ");
				msg(p, "&2Grass tilled: &l" + farmer);
				return;
			}if (mclass.equals("Master Carpenter")){
				int carpenter = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Logs-chopped");
				msg(p, " ");
				msg(p, " ");
				msg(p, Clan.pref + "&b&oPersonal class information");
				msg(p, " ");
				msg(p, "&6Logs chopped: &l" + carpenter);
				return;
			} if (mclass.equals("Rookie")){
				int explosives = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Creeper-kills");
				int miner = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Diamond-Mined");
				int farmer = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Grass-tilled");
				int carpenter = pd.getInt(p.getUniqueId().toString() + ".Class-Stats.Logs-chopped");
				msg(p, " ");
				msg(p, " ");
				msg(p, Clan.pref + "&b&oPersonal class information");
				msg(p, " ");
				msg(p, "&aCreeper kills: &l" + explosives);
				msg(p, "&bDiamond mined: &l" + miner);
				msg(p, "&6Logs chopped: &l" + carpenter);
				msg(p, "&2Grass tilled: &l" + farmer);
				return;

			}

		} msg(p, " ");
		msg(p, " ");
		msg(p, Clan.pref + "&b&oPersonal class information");
		msg(p, " ");
		msg(p, "&f&m-----------------------------------------------------");
		msg(p, "&7Welcome! To begin finding a suitable path you need to choose wisely!");
		msg(p, "&7You can choose one and only one path on your clan journey.");
		// The embedded newlines split each class entry into several chat lines within one message.
		msg(p, "&c&oExplosives Expert: &7&oTakes reduced damage from explosions and has a boost command via (/c go)\n"
				+ " \n&e&oRequirements: &f&oNeeds to kill 55 creepers\n "
				+ "");
		msg(p, "&b&oLegendary Miner: &7&oFortune blessing, gets more from item drops for mining iron and diamond.\n"
				+ " \n&e&oRequirements: &f&oNeeds to mine either 128 iron ore or 80 diamond\n "
				+ "");
		msg(p, "&6&oMaster Carpenter: &7&oHas access to a workbench at all times using /c w | /clan workbench and gets better yield from wood cutting.\n"
				+ " \n&e&oRequirements: &f&oNeeds to have cut down over 100 wooden logs\n "
				+ "");
		msg(p, "&2&oProspering Farmer: &7&oGreater yield on wheat and potato item drops.\n"
				+ " \n&e&oRequirements: &f&oNeeds to have tilled over 50 grass blocks.");
		msg(p, "&f&m-----------------------------------------------------");
		msg(p, " ");
	}
	/**
	 * Prints the class guide without reading any config.
	 */
	public static void sendClassInfo(Player p){
		msg(p, " ");
		msg(p, " ");
		msg(p, Clan.pref + "&b&oPersonal class information");
		msg(p, " ");
		msg(p, "&f&m-----------------------------------------------------");
		msg(p, "&7Welcome! To begin finding a suitable path you need to choose wisely!");
		msg(p, "&7You can choose one and only one path on your clan journey.");
		msg(p, "&c&oExplosives Expert: &7&oTakes reduced damage from explosions and has a boost command via (/c go)\n"
				+ " \n&e&oRequirements: &f&oNeeds to kill 55 creepers\n "
				+ "");
		msg(p, "&b&oLegendary Miner: &7&oFortune blessing, gets more from item drops for mining iron and diamond.\n"
				+ " \n&e&oRequirements: &f&oNeeds to mine either 128 iron ore or 80 diamond\n "
				+ "");
		msg(p, "&6&oMaster Carpenter: &7&oHas access to a workbench at all times using /c w | /clan workbench and gets better yield from wood cutting.\n"
				+ " \n&e&oRequirements: &f&oNeeds to have cut down over 100 wooden logs\n "
				+ "");
		msg(p, "&2&oProspering Farmer: &7&oGreater yield on wheat and potato item drops.\n"
				+ " \n&e&oRequirements: &f&oNeeds to have tilled over 50 grass blocks.");
		msg(p, "&f&m-----------------------------------------------------");
		msg(p, " ");
	}

	/**
	 * True only when Clan-Nickname is present; nullCheck sets it for every new record.
	 */
	public static boolean hasNickname(Player p) {
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
		String nik = pd.getString(p.getUniqueId().toString() + ".Clan-Nickname");
		if (nik != null ){
			return true;
		}else return false;
	}

	// OWNER
	public static boolean isOwner(Player p, UUID uuid) {
		// Ownership compares the stored Creator name with the player's current name, so a renamed
		// creator no longer matches. A clan without Creator makes getString return null, and
		// equals throws.
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		String team = pd.getString(p.getUniqueId().toString() + ".Clan");

		if (cl.getString(team + ".Creator").equals(p.getName())) {
			return true;
		} else {
			return false;

		}
	}

	// ADMIN
	public static boolean isAdmin(Player p, UUID uuid) {
		// A missing isAdmin list reads as empty, which gives false.
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		String team = pd.getString(p.getUniqueId().toString() + ".Clan");
		if (cl.getStringList(team + ".isAdmin").contains(p.getName()))
			return true;
		else
			return false;
	}

	/**
	 * The clan is taken from the uuid argument, but the name checked is p's.
	 */
	public static boolean isPromoted(Player p, UUID uuid) {
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
		String team = pd.getString(uuid.toString() + ".Clan");
		if (cl.getStringList(team + ".isPromoted").contains(p.getName())) {
			return true;
		} else
			return false;
	}

	/**
	 * Checks whether other is listed in the members of the clan that uuid belongs to; p is not
	 * used.
	 */
	public static boolean isMember(Player p, Player other, UUID uuid) {
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
		String team = pd.getString(uuid.toString() + ".Clan");
		if (cl.getStringList(team + ".members").contains(other.getName())) {
			return true;
		} else
			return false;
	}

	/**
	 * Decides only from the uuid argument; p is not read.
	 */
	public static boolean isInClan(Player p, UUID uuid) {
		Config dataConfig = new Config("Data");
		FileConfiguration pd = dataConfig.getConfig();
		String team = pd.getString(uuid.toString() + ".Clan");
		if (team != null) {
			return true;
		} else
			return false;
	}

	/**
	 * intValue truncates toward zero: 3.9 gives 3 and -3.9 gives -3. A null argument throws.
	 */
	public static int convert(Double d) {
		return d.intValue();
	}

	// Sends a prefixed message to every online member of the player's clan
	public static void msgClan(Player p, UUID uuid, String msg) {
		// The sender's clan is looked up through p's UUID for every online player, and each check
		// reloads both configs. The sender receives the message too if listed in members.
		for (Player player: Bukkit.getOnlinePlayers()) {
			if (isMember(p, player, p.getUniqueId())) {
				msg(player, Clan.pref + msg);
		}
		}
	}

	/**
	 * The message is coloured here and again in msgClan after the prefix is added. The coordinates
	 * are block coordinates of loc, while the world name comes from the player.
	 */
	public static void chunkClaimed(Player p, Location loc) {
		String msg = Util.colorize("Clan chunk has been claimed"
				+ " @"
				+ " \n&cX: " + loc.getBlockX() 
				+ " \n&cY: "+ loc.getBlockY()
				+ " \n&cZ: " + loc.getBlockZ()
				+ " \n&fIn world: &c&l" + p.getWorld().getName().toUpperCase());
				 					
		msgClan(p, p.getUniqueId(), msg);
	}
	/**
	 * This helper and the ones after it send a single fixed, prefixed and coloured line straight
	 * to the player.
	 */
	public static void notConnectedToInitialClaim(Player p) {
		String msg = Util.colorize(Clan.pref + "Claims must be connected to initial claim!"); 		
		p.sendMessage(msg);
	}
	
	public static void maxClaims(Player p) {
		String msg = Util.colorize(Clan.pref + "You have run out of usable claims! Grow your clan to earn more."); 		
		p.sendMessage(msg);
	}
	public static void clanAlreadyOwnThisLand(Player p) {
		String msg = Util.colorize(Clan.pref + "You already own this land!"); 		
		p.sendMessage(msg);
	}
	public static void cannotOverClaim(Player p, String clan) {
		String msg = Util.colorize(Clan.pref + "You cannot claim this land. Owner: " + clan); 		
		p.sendMessage(msg);
	}
	public static void notInClan(Player p) {
		String msg = Util.colorize(Clan.pref + "You are not in a clan!"); 		
		p.sendMessage(msg);
	}
	public static void noClanAuthority(Player p) {
		String msg = Util.colorize(Clan.pref + "You need to be a higher rank to do this!"); 		
		p.sendMessage(msg);
	}
	/**
	 * Goes to the plugin logger at info level, not through chat.
	 */
	public static void logConfigError(String config) {
		String msg = Util.colorize("&cError fetching configuration file " + config + ". This config does not exist?"); 		
		Clans.getInstance().getLogger().info(msg);
	}
	/**
	 * Builds the clan's HQ location from its stored fields; missing numbers read as 0. An unloaded
	 * world name gives a null world in the Location.
	 */
	public static Location getHQLoc(String clanName) {
		Config clansConfig = new Config("Clans");
		FileConfiguration cl = clansConfig.getConfig();
		
		double x	= cl.getDouble(clanName + ".HQ.x");
		double y	= cl.getDouble(clanName + ".HQ.y");
		double z	= cl.getDouble(clanName + ".HQ.z");
		float pitch 	= (float) cl.getDouble(clanName + ".HQ.pitch");
		float yaw	= (float) cl.getDouble(clanName + ".HQ.yaw");
		World world	= Bukkit.getWorld(cl.getString(clanName + ".HQ.world"));
		
		// The Location constructor takes yaw before pitch, matching the separately read values.
		Location loc = new Location(world,x,y,z,yaw,pitch);
		
		return loc;
	}
	
}
