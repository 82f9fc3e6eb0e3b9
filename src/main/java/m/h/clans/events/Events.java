/*
 * Bukkit event listener that enforces clan claims and tracks clan "class" progress, reading and
 * writing the YAML stores opened through Config ("Data" for per-player entries keyed by UUID,
 * "Clans" and "Claims"). Player entries live under "<uuid>.Clan", "<uuid>.Clan-Class" and
 * "<uuid>.Class-Stats.*". Block, place and interact handlers scan every claim cuboid and cancel
 * the action only while Clans.raidShield is on. Break, kill and hoe handlers count activity and
 * promote a "Rookie" once a count crosses its threshold. Each handler opens fresh Config objects,
 * and only calls that reach saveConfig persist their changes.
 */
package m.h.clans.events;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import m.h.clans.Clans;
import m.h.clans.commands.ClanCommand;
import m.h.clans.listener.Clan;
import m.h.clans.util.Util;
import m.h.clans.util.claim.ClaimCuboid;
import m.h.clans.util.claim.ClaimUtil;
import m.h.clans.yml.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Listener whose handler methods run only after an instance is registered with the server's plugin
 * manager.
 */
public class Events implements Listener{

	final Clans plugin;
	public Events(Clans plugin) {
		this.plugin = plugin;
	}

	/**
	 * Maps each player to the name of the clan whose claim they were last shown a title for;
	 * onPlayerMove adds, changes and removes entries so titles appear only on entering, switching
	 * or leaving claims.
	 */
	public static HashMap<Player, String> isInside = new HashMap<>();
	/**
	 * Holds the section-sign character used as the colour-code prefix in the literal messages.
	 */
	public static String s = "\u00a7";
	
	/**
	 * Tells every online player in the dead player's clan where the death happened, using block
	 * coordinates.
	 */
	@EventHandler
	public void onPlayerDeath(final PlayerDeathEvent event) {
	Config dataConfig = new Config("Data");
	FileConfiguration data = dataConfig.getConfig();
	String name = event.getEntity().getName();
		double x;
		double y;
		double z;
		// Players with no stored clan get no notice, and their default death message is left as it
		// is.
		if (data.getString(event.getEntity().getUniqueId().toString() + ".Clan") != null) {
				String team = data.getString(event.getEntity().getUniqueId().toString() + ".Clan");
				for(Player all : Bukkit.getOnlinePlayers()) {
					if (team.equals(data.getString(all.getUniqueId().toString() + ".Clan"))) {
						// Block coordinates are ints widened to double, so a death at block 12 is
						// printed as "12.0".
						x = event.getEntity().getLocation().getBlockX();
						y = event.getEntity().getLocation().getBlockY();
						z = event.getEntity().getLocation().getBlockZ();
						all.sendMessage("§7[§3" + team + "§7] " + "Member death: " + name + " " + "\n" + " @ - X: " + x + ", Y: " + y + ", Z: " + z);
						// The public death message is cleared once any online player shares the
						// clan.
						event.setDeathMessage(null);
					}
				}
			}
		}

	/**
	 * On every join this resets the chat mode to GLOBAL and records the current name under
	 * "nickname", saving before the clan check.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onServerJoin(PlayerJoinEvent e){
		final Player p = e.getPlayer();
		final UUID uuid = p.getUniqueId();
		Util.nullCheck(p);
		Config dataConfig = new Config("Data");
		FileConfiguration data = dataConfig.getConfig();
		Config clansConfig = new Config("Clans");
		FileConfiguration clans = clansConfig.getConfig();
		String team = data.getString(uuid.toString() + ".Clan");
		data.set(uuid.toString() + ".Chat", "GLOBAL");
		data.set(uuid.toString() + ".nickname", p.getName());
		dataConfig.saveConfig();
		// A stored clan with no matching section in the Clans file is cleared and the player is
		// told it was disbanded. Otherwise their clan gets a join notice through Util.msgClan.
		if (team != null){
			if (!clans.isConfigurationSection(team)){
				data.set(p.getUniqueId().toString() + ".Clan", null);
				dataConfig.saveConfig();
				p.sendMessage(ClanCommand.pref + "The clan you were previously in was disbanded.");
				return;
			}
			if (clans.isConfigurationSection(team)){
				Util.msgClan(p, uuid, "&a&l+ &7" + p.getName());
			}
		}
	}

	/**
	 * Sends a leave notice to the player's clan through Util.msgClan, but only for players with a
	 * stored clan.
	 */
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		final Player p = e.getPlayer();
		final UUID uuid = p.getUniqueId();
		Config dataConfig = new Config("Data");
		FileConfiguration data = dataConfig.getConfig();
		String team = data.getString(uuid.toString() + ".Clan");
		if (team != null){
			Util.msgClan(p, uuid, "&4&l- &7" + p.getName());
		}
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e){
		// Matches only the exact commands "/c claim" or "/clan claim", ignoring case. Any extra
		// argument skips this check.
		if (e.getMessage().equalsIgnoreCase("/c claim") ||
				e.getMessage().equalsIgnoreCase("/clan claim")) {
			Config claimsConfig = new Config("Claims");
			FileConfiguration claims = claimsConfig.getConfig();
			Player p = e.getPlayer();
			// getInt returns 0 when the key is missing, so the message then shows coordinate 0.
			int amnt = claims.getInt("Claim.Deny-Until.Coordinate");
			// When Util.isInLimit reports the player is still inside the restricted area, the
			// command is cancelled before it reaches the clan command.
			if (Util.isInLimit(p)) {
				e.setCancelled(true);
				p.sendMessage(Clan.pref + "You cannot claim land until you reach coordinate: " + ChatColor.RED + amnt);
				return;
			}
		}
	}
	
	/**
	 * Counts creepers killed by players and promotes a Rookie to "Explosives Expert".
	 */
	@EventHandler
	public void onEntityDeath(final EntityDeathEvent event) {
		if (!(event.getEntity().getKiller() instanceof Player)) {
			return;
		}
		if (event.getEntity().getType().equals(EntityType.CREEPER)) {
			Player p = event.getEntity().getKiller();
			Config dataConfig = new Config("Data");
			FileConfiguration data = dataConfig.getConfig();
			int creepold = data.getInt(p.getUniqueId().toString() + ".Class-Stats.Creeper-kills");
			String cclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
			// Promotion happens on the kill made when the stored count is already 54 or more.
			// Example: stored 54, the kill writes 55 and sets the class. Non-Rookies only have
			// their count raised.
			if (data.getInt(p.getUniqueId().toString() + ".Class-Stats.Creeper-kills") >= 54 && cclass.equals("Rookie")) {
				data.set(p.getUniqueId().toString() + ".Class-Stats.Creeper-kills", (creepold + 1));
				data.set(p.getUniqueId().toString() + ".Clan-Class", "Explosives Expert");
				dataConfig.saveConfig();
				Util.msg(p, Clan.pref + "&eYou have killed &6&l55 &ecreepers and achieved the '&b&oExplosives Expert&e' class.");
				p.playSound(p.getLocation(), (org.bukkit.Sound.ENTITY_EXPERIENCE_ORB_PICKUP), 20.0f, 60.0f);
			} else {
				data.set(p.getUniqueId().toString() + ".Class-Stats.Creeper-kills", (creepold + 1));
			}
			// Both branches change the count, so the data file is saved again here.
			dataConfig.saveConfig();
		}
	}
	
	/**
	 * Cancels a pending warp when the player changes position, then shows a title when they enter
	 * a claim, switch to another clan's claim, or leave claims for the wilderness.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		Config dataConfig = new Config("Data");
		FileConfiguration data = dataConfig.getConfig();
		Config clansConfig = new Config("Clans");
		FileConfiguration clans = clansConfig.getConfig();
		Location to = e.getTo();
        double toX = to.getX(), toZ = to.getZ(), toY = to.getY();
        // Moving while a warp is pending cancels the warp
        if (((player.getLocation().getX() != toX) || (player.getLocation().getZ() != toZ) || (player.getLocation().getY() != toY))
        		&& Clan.tasks.containsKey(e.getPlayer().getName())) {
        	// Clan.tasks maps player names to scheduler task ids. Returning here skips the
        	// claim-title logic for this move.
        	Bukkit.getScheduler().cancelTask(Clan.tasks.get(e.getPlayer().getName()));
        	Clan.tasks.remove(e.getPlayer().getName());
    		e.getPlayer().sendMessage(ClanCommand.pref + "Warp canceled!");
    		return;
        }
		// First entry into any claim. The title is green when the player belongs to the owning
		// clan and red otherwise.
		if (ClaimUtil.isInClaim(to) && !(isInside.containsKey(e.getPlayer()))) {
			Player p = e.getPlayer();
			final String clanName = ClaimUtil.getClaimOwner(ClaimUtil.getClaimID(to));
			String newtag = clans.getString(clanName + ".Tag");
			// With the raid shield off, the subtitle warns that the land is raidable.
			if (!(Clans.raidShield)) {
				if (Util.isInClan(p, p.getUniqueId()) && data.getString(p.getUniqueId().toString() + ".Clan").equals(clanName)) {
					p.sendTitle(Util.colorize("&a" + "&l" + clanName), Util.colorize("&r&4&lRAIDABLE"), 20, 40, 20);
				} else {
					p.sendTitle(Util.colorize("&c" + "&l" + clanName), Util.colorize("&r&4&lRAIDABLE"), 20, 40, 20);
				}
			}
			if (Clans.raidShield) {
				// With the shield on, the clan's Tag is shown when set, otherwise the clan name.
				// The subtitle is the clan's description.
				if (newtag != null) {
					if (Util.isInClan(p, p.getUniqueId()) && data.getString(p.getUniqueId().toString() + ".Clan").equals(clanName)) {
						p.sendTitle(Util.colorize("&7#&a" + "&l" + newtag), Util.colorize("&r&7" + clans.getString(clanName + ".description")), 20, 40, 20);
					} else {
						p.sendTitle(Util.colorize("&7#&c" + "&l" + newtag), Util.colorize("&r&7" + clans.getString(clanName + ".description")), 20, 40, 20);
					}
				} 
				if (newtag == null) {
					if (Util.isInClan(p, p.getUniqueId()) && data.getString(p.getUniqueId().toString() + ".Clan").equals(clanName)) {
						p.sendTitle(Util.colorize("&a" + "&l" + clanName), Util.colorize("&r&7" + clans.getString(clanName + ".description")), 20, 40, 20);
					} else {
						p.sendTitle(Util.colorize("&c" + "&l" + clanName), Util.colorize("&r&7" + clans.getString(clanName + ".description")), 20, 40, 20);
					}
				}
			}
			// Recording the owner stops the title from repeating on later moves inside the same
			// claim.
			isInside.put(p, clanName);
		} else if (ClaimUtil.isInClaim(to) && (isInside.containsKey(e.getPlayer()))) {
			Player p = e.getPlayer();
			final String clanName = ClaimUtil.getClaimOwner(ClaimUtil.getClaimID(to));
			// Inside a claim already tracked, a title is shown only when the owner differs from
			// the recorded one. This path always shows the clan name rather than the Tag.
			if (!(isInside.get(p).equals(clanName))) {
				if (!(Clans.raidShield)) {
					if (Util.isInClan(p, p.getUniqueId()) && data.getString(p.getUniqueId().toString() + ".Clan").equals(clanName)) {
						p.sendTitle(Util.colorize("&a" + "&l" + clanName), Util.colorize("&r&4&lRAIDABLE"), 20, 40, 20);
					} else {
						p.sendTitle(Util.colorize("&c" + "&l" + clanName), Util.colorize("&r&4&lRAIDABLE"), 20, 40, 20);
					}
				}
				if (Clans.raidShield) {
					if (Util.isInClan(p, p.getUniqueId()) && data.getString(p.getUniqueId().toString() + ".Clan").equals(clanName)) {
						p.sendTitle(Util.colorize("&a" + "&l" + clanName), Util.colorize("&r&7" + clans.getString(clanName + ".description")), 20, 40, 20);
					} else {
						p.sendTitle(Util.colorize("&c" + "&l" + clanName), Util.colorize("&r&7" + clans.getString(clanName + ".description")), 20, 40, 20);
					}
				}
				isInside.put(p, clanName);
			}
		} else if (!(ClaimUtil.isInClaim(to)) && (isInside.containsKey(e.getPlayer()))) {
			Player p = e.getPlayer();
			// Reached only when the player leaves claimed land after having been tracked inside a
			// claim.
			p.sendTitle(Util.colorize("&4&lWilderness"), Util.colorize("&7Tread carefully."), 20, 40, 20);
			isInside.remove(p);	
		}
	}
	
	/**
	 * For players whose class is "Explosives Expert", replaces primed-TNT damage with a flat 6
	 * health loss. Everyone else takes the normal damage.
	 */
	@EventHandler
	public void onBomberTntDamagePlayer(EntityDamageByEntityEvent e) { 
    Config dataConfig = new Config("Data");
	FileConfiguration data = dataConfig.getConfig();
    if (e.getEntity() instanceof Player && e.getDamager() instanceof TNTPrimed) {
        Player p = (Player) e.getEntity();
        if (data.getString(p.getUniqueId().toString() + ".Clan-Class").equals("Explosives Expert")) {
        	e.setCancelled(true);
        	// The event is cancelled and health is cut directly, clamped at zero. Example: 20
        	// becomes 14, and 4 becomes 0.
        	p.setHealth(Math.max(0.0, p.getHealth() - 6));
            return;
        } else {
            return;
        }
    }
	}

	/**
	 * Blocks breaking in other clans' claims while the shield is on, then applies class bonuses
	 * and counters for crops, ores and logs.
	 */
	@EventHandler
	public void onBreak(final BlockBreakEvent e){
		if (ClaimUtil.isInClaim(e.getBlock().getLocation())){
			if (!Util.isClaimBypass(e.getPlayer())) {
				Player p = e.getPlayer();
				Config dataConfig = new Config("Data");
				FileConfiguration data = dataConfig.getConfig();
				Config claimsConfig = new Config("Claims");
				FileConfiguration claims = claimsConfig.getConfig();
				// Every stored claim is deserialised into a ClaimCuboid and tested against the
				// broken block. A player with no clan gives a null clan, so they count as an
				// outsider in every claim.
				if (claims.getConfigurationSection("Claims") != null) {
					for (final String claimName : claims.getConfigurationSection("Claims").getKeys(false)) {
						final ClaimCuboid cuboid = ClaimCuboid.deserialize(claims.getConfigurationSection("Claims." + claimName).getValues(false));
						if (cuboid.containsLocation(e.getBlock().getLocation())) {
							if (!ClaimUtil.getClaimOwner(claimName).equals(data.getString(p.getUniqueId().toString() + ".Clan"))) {
								// With the shield off, outsiders may break blocks. Returning after
								// the cancel skips all class logic below.
								if (Clans.raidShield) {
									e.setCancelled(true);
									p.sendMessage(Util.colorize(Clan.pref + "&cYou cannot BREAK in the territory of " + ClaimUtil.getClaimOwner(claimName)));
									return;
								}
							}
						}
					}
				}
			}
		}
		BlockData bdata = e.getBlock().getBlockData();
		 if (bdata instanceof Ageable){
			 Ageable age = (Ageable)bdata;		
			 // Only fully grown crops reach the farming bonus. Younger crops fall through to the
			 // ore and log checks, which do not match them.
			 if (age.getAge() == age.getMaximumAge()){	
				 if (e.getBlock().getType() == Material.WHEAT) {
					 Player p = e.getPlayer();
					 Config dataConfig = new Config("Data");
					 FileConfiguration data = dataConfig.getConfig();
					 String mclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
					 if (mclass.equals("Prospering Farmer")) {
						 Random random = new Random();
						 // nextInt(3) yields 0 to 2 wheat. The normal break is cancelled, the
						 // block is removed, and the stack is dropped at the player's feet, not at
						 // the block.
						 ItemStack stack = new ItemStack(Material.WHEAT, random.nextInt(3));
						 // If any step throws IllegalArgumentException, the block is still removed
						 // and the player is told nothing was gathered.
						 try {
						 e.setCancelled(true);
						 e.getBlock().setType(Material.AIR);
						 p.getLocation().getWorld().dropItem(p.getLocation(), stack);
						 p.updateInventory();
						 } catch (IllegalArgumentException ex) {
							 e.setCancelled(true);
							 e.getBlock().setType(Material.AIR);
							 Util.msg(p, Clan.pref + "~Failed Attempt! No wheat was gathered.");
							 return;
						 }
					 }
					 // Every fully grown wheat break ends here, so crops never update a class
					 // counter.
					 return;
				 } else if (e.getBlock().getType() == Material.POTATOES) {
					 Player p = e.getPlayer();
					 Config dataConfig = new Config("Data");
					 FileConfiguration data = dataConfig.getConfig();
					 String mclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
					 if (mclass.equals("Prospering Farmer")) {
						 Random random = new Random();
						 // Potatoes use nextInt(6), giving 0 to 5 potatoes as the bonus drop.
						 ItemStack stack = new ItemStack(Material.POTATO, random.nextInt(6));
						 try {
						 e.setCancelled(true);
						 e.getBlock().setType(Material.AIR);
						 p.getLocation().getWorld().dropItem(p.getLocation(), stack);
						 p.updateInventory();
						 } catch (IllegalArgumentException ex) {
							 e.setCancelled(true);
							 e.getBlock().setType(Material.AIR);
							 Util.msg(p, Clan.pref + "~Failed Attempt! No potatoes were gathered.");
							 return;
						 }
					 }
					 return;
				 }
			 }
		 }
		 // For diamond and iron ore, a Legendary Miner gets the randomised drop first. Unless that
		 // drop fails, the mined counter is then raised as well.
		 if (e.getBlock().getType() == Material.DIAMOND_ORE) {
			 Player p = e.getPlayer();
			 Config dataConfig = new Config("Data");
			 FileConfiguration data = dataConfig.getConfig();
			 int mineold = data.getInt(p.getUniqueId().toString() + ".Class-Stats.Diamond-Mined");
			 String mclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
			 if (mclass.equals("Legendary Miner")) {
				 Random random = new Random();
				 ItemStack stack = new ItemStack(Material.DIAMOND, random.nextInt(3));
				 try {
				 e.setCancelled(true);
				 e.getBlock().setType(Material.AIR);
				 p.getLocation().getWorld().dropItem(p.getLocation(), stack);
				 p.updateInventory();
				 } catch (IllegalArgumentException ex) {
					 e.setCancelled(true);
					 e.getBlock().setType(Material.AIR);
					 Util.msg(p, Clan.pref + "~Failed Attempt! No diamonds were scavenged.");
					 return;
				 }
			 }
			 // A Rookie is promoted on the break made when the stored count is already 79, so the
			 // count becomes 80.
			 if (data.getInt(p.getUniqueId().toString() + ".Class-Stats.Diamond-Mined") >= 79 && mclass.equals("Rookie")) {
				 data.set(p.getUniqueId().toString() + ".Class-Stats.Diamond-Mined", (mineold + 1));
				 data.set(p.getUniqueId().toString() + ".Clan-Class", "Legendary Miner");
				 dataConfig.saveConfig();
				 Util.msg(p, Clan.pref + "&eYou have mined &6&l64 &bdiamond &eand achieved the '&b&oLegendary Miner&e' class.");
				 p.playSound(p.getLocation(), (org.bukkit.Sound.ENTITY_EXPERIENCE_ORB_PICKUP), 20.0f, 60.0f);
			} else {
				data.set(p.getUniqueId().toString() + ".Class-Stats.Diamond-Mined", (mineold + 1));
			}
			dataConfig.saveConfig();
		} else if (e.getBlock().getType() == Material.IRON_ORE) {
			 Player p = e.getPlayer();
			 Config dataConfig = new Config("Data");
			 FileConfiguration data = dataConfig.getConfig();
			 int mineold = data.getInt(p.getUniqueId().toString() + ".Class-Stats.Iron-Mined");
			 String mclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
			 if (mclass.equals("Legendary Miner")) {
				 Random random = new Random();
				 ItemStack stack = new ItemStack(Material.IRON_INGOT, random.nextInt(3));
				 try {
				 e.setCancelled(true);
				 e.getBlock().setType(Material.AIR);
				 p.getLocation().getWorld().dropItem(p.getLocation(), stack);
				 p.updateInventory();
				 } catch (IllegalArgumentException ex) {
					 e.setCancelled(true);
					 e.getBlock().setType(Material.AIR);
					 Util.msg(p, Clan.pref + "~Failed Attempt! No diamonds were scavenged.");
					 return;
				 }
			 }
			 // The iron threshold is 127 stored breaks, so the 128th iron break promotes a Rookie
			 // to "Legendary Miner".
			 if (data.getInt(p.getUniqueId().toString() + ".Class-Stats.Iron-Mined") >= 127 && mclass.equals("Rookie")) {
				 data.set(p.getUniqueId().toString() + ".Class-Stats.Iron-Mined", (mineold + 1));
				 data.set(p.getUniqueId().toString() + ".Clan-Class", "Legendary Miner");
				 dataConfig.saveConfig();
				 Util.msg(p, Clan.pref + "&eYou have mined &6&l128 &7&liron &eand achieved the '&b&oLegendary Miner&e' class.");
				 p.playSound(p.getLocation(), (org.bukkit.Sound.ENTITY_EXPERIENCE_ORB_PICKUP), 20.0f, 60.0f);
			} else {
				data.set(p.getUniqueId().toString() + ".Class-Stats.Iron-Mined", (mineold + 1));
			}
			dataConfig.saveConfig();
		} else if (e.getBlock().getType() == Material.OAK_LOG || e.getBlock().getType() == Material.BIRCH_LOG || e.getBlock().getType() == Material.ACACIA_LOG 
				|| e.getBlock().getType() == Material.DARK_OAK_LOG || e.getBlock().getType() == Material.JUNGLE_LOG) {
			 Player p = e.getPlayer();
			 Config dataConfig = new Config("Data");
			 FileConfiguration data = dataConfig.getConfig();
			 int mineold = data.getInt(p.getUniqueId().toString() + ".Class-Stats.Logs-chopped");
			 String mclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
			 // Master Carpenters drop 0 to 2 logs of the same type as the broken block instead of
			 // the normal drop.
			 if (mclass.equals("Master Carpenter")) {
				 Random random = new Random();
				 ItemStack stack = new ItemStack(e.getBlock().getType(), random.nextInt(3));
				 try {
				 e.setCancelled(true);
				 e.getBlock().setType(Material.AIR);
				 p.getLocation().getWorld().dropItem(p.getLocation(), stack);
				 p.updateInventory();
				 } catch (IllegalArgumentException ex) {
					 e.setCancelled(true);
					 e.getBlock().setType(Material.AIR);
					 Util.msg(p, Clan.pref + "~Failed Attempt! No wood was salvaged.");
					 return;
				 }
			 }
			 // Promotion requires a stored count of 100 or more, so it happens on the 101st log
			 // chopped.
			 if (data.getInt(p.getUniqueId().toString() + ".Class-Stats.Logs-chopped") >= 100 && mclass.equals("Rookie")) {
				 data.set(p.getUniqueId().toString() + ".Class-Stats.Logs-chopped", (mineold + 1));
				 data.set(p.getUniqueId().toString() + ".Clan-Class", "Master Carpenter");
				 dataConfig.saveConfig();
				 Util.msg(p, Clan.pref + "&eYou have mined &f&l100 &6logs &eand achieved the '&b&oMaster Carpenter&e' class.");
				 p.playSound(p.getLocation(), (org.bukkit.Sound.ENTITY_EXPERIENCE_ORB_PICKUP), 20.0f, 60.0f);
			} else {
				data.set(p.getUniqueId().toString() + ".Class-Stats.Logs-chopped", (mineold + 1));
			}
			dataConfig.saveConfig();
		}
	}

	/**
	 * Cancels block placement inside another clan's claim while the shield is on. Unlike breaking,
	 * there is no return after the cancel, so every matching claim is checked and messaged.
	 */
	@EventHandler
	public void onPlace(final BlockPlaceEvent e){
		if (ClaimUtil.isInClaim(e.getBlock().getLocation())){
			if (!Util.isClaimBypass(e.getPlayer())) {
				Player p = e.getPlayer();
				Config dataConfig = new Config("Data");
				FileConfiguration data = dataConfig.getConfig();
				Config claimsConfig = new Config("Claims");
				FileConfiguration claims = claimsConfig.getConfig();
				// With no Claims section there are no cuboids to test, so placement is allowed.
				if (claims.getConfigurationSection("Claims") == null) {
					return;
				}
				for (final String claimName : claims.getConfigurationSection("Claims").getKeys(false)) {
					final ClaimCuboid cuboid = ClaimCuboid.deserialize(claims.getConfigurationSection("Claims." + claimName).getValues(false));
					if (cuboid.containsLocation(e.getBlock().getLocation())) {
						// The owner is compared with the placer's stored clan name. A player with
						// no clan never matches and is treated as an outsider.
						if (!ClaimUtil.getClaimOwner(claimName).equals(data.getString(p.getUniqueId().toString() + ".Clan"))) {
							if (Clans.raidShield) {
								e.setCancelled(true);
								p.sendMessage(Util.colorize(Clan.pref + "&cYou cannot PLACE in the territory of " + ClaimUtil.getClaimOwner(claimName)));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Blocks interaction with interactable blocks in other clans' claims while the shield is on,
	 * and counts grass tilled with a diamond hoe.
	 */
	@EventHandler
	public void onInteract(final PlayerInteractEvent e){
		if (e.getClickedBlock() != null) {
			// Only interactable block types are restricted, and players passing Util.isClaimBypass
			// skip the claim check entirely.
			if (!Util.isClaimBypass(e.getPlayer()) && ClaimUtil.isInClaim(e.getClickedBlock().getLocation()) && e.getClickedBlock().getType().isInteractable()){
				Player p = e.getPlayer();
				Config dataConfig = new Config("Data");
				FileConfiguration data = dataConfig.getConfig();
				Config claimsConfig = new Config("Claims");
				FileConfiguration claims = claimsConfig.getConfig();
				if (claims.getConfigurationSection("Claims") != null) {
					for (final String claimName : claims.getConfigurationSection("Claims").getKeys(false)) {
						final ClaimCuboid cuboid = ClaimCuboid.deserialize(claims.getConfigurationSection("Claims." + claimName).getValues(false));
						if (cuboid.containsLocation(e.getClickedBlock().getLocation())) {
							if (!ClaimUtil.getClaimOwner(claimName).equals(data.getString(p.getUniqueId().toString() + ".Clan"))) {
								if (Clans.raidShield) {
									e.setCancelled(true);
									p.sendMessage(Util.colorize(Clan.pref + "&cYou cannot INTERACT in the territory of " + ClaimUtil.getClaimOwner(claimName)));
								}
							}
						}
					}
				}
			}
		// Nested inside the clicked-block check, so the clicked block is never null here. The hoe
		// counting runs even when the claim check has cancelled the event.
		if (e.getPlayer().getItemInHand().getType().equals(Material.DIAMOND_HOE)) {
			Config dataConfig = new Config("Data");
			FileConfiguration data = dataConfig.getConfig();
			if (e.getClickedBlock().getType().equals(Material.GRASS_BLOCK)) {
				String mclass = data.getString(e.getPlayer().getUniqueId().toString() + ".Clan-Class");
				int old = data.getInt(e.getPlayer().getUniqueId().toString() + ".Class-Stats.Grass-tilled");
				// A Rookie is promoted to "Prospering Farmer" on the click made when the stored
				// count is already 49, bringing it to 50. Otherwise the count is raised and saved.
				if (old >= 49 && mclass.equals("Rookie")) {
					data.set(e.getPlayer().getUniqueId().toString() + ".Clan-Class", "Prospering Farmer");
					data.set(e.getPlayer().getUniqueId().toString() + ".Class-Stats.Grass-tilled", (old + 1));
					Util.msg(e.getPlayer(), Clan.pref + "&eYou have tilled &f&l50 &6grass &eand achieved the '&b&oProspering Farmer&e' class.");
					e.getPlayer().playSound(e.getPlayer().getLocation(), (org.bukkit.Sound.ENTITY_EXPERIENCE_ORB_PICKUP), 20.0f, 60.0f);
					dataConfig.saveConfig();
					return;
				} else {
					data.set(e.getPlayer().getUniqueId().toString() + ".Class-Stats.Grass-tilled", (old + 1));
					dataConfig.saveConfig();
				}
			}
		}
	}
	}
	
	/**
	 * Prevents players from hurting members of their own clan, whether hit directly or by an arrow
	 * they shot.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onDamage(EntityDamageByEntityEvent e){
		if (!(e.getEntity() instanceof Player)){
			return;
		}
		// Returns early unless the attacker is a player or an arrow shot by a player.
		if (!(e.getDamager() instanceof Player) && !(e.getDamager() instanceof Arrow && ((Arrow) e.getDamager()).getShooter() instanceof Player)){
			return;
		}
		Player p = (Player) e.getEntity();
		UUID uuid = p.getUniqueId();
		// Resolves the attacking player: the arrow's shooter for arrows, otherwise the damager
		// itself.
		Player damager = (Player) (e.getDamager() instanceof Arrow ? ((Arrow) e.getDamager()).getShooter() : e.getDamager());
		UUID duuid = damager.getUniqueId();
		Config dataConfig = new Config("Data");
		FileConfiguration data = dataConfig.getConfig();
		Config clansConfig = new Config("Clans");
		FileConfiguration clans = clansConfig.getConfig();
		String victimClan = data.getString(uuid.toString() + ".Clan");
		String attackerClan = data.getString(duuid.toString() + ".Clan");
		// Damage is left alone when either side has no stored clan.
		if (victimClan == null || attackerClan == null) {
			return;
		} 
		try{
			// Direct melee only: membership is checked by the victim's name in the attacker clan's
			// members list, not by UUID. Any exception is ignored and the damage then goes ahead.
			if (e.getDamager() == damager && clans.getStringList(attackerClan + ".members").contains(p.getName())){
				damager.sendMessage("§7[§3Clans§7] §cYou can't hurt fellow clan members!");
				e.setCancelled(true);
			}
		} catch (Exception ex){
		}
		// Arrow hits repeat the same membership check, using the shooter's clan to decide whether
		// to cancel.
		if (e.getDamager() instanceof Arrow){
			Arrow arrow = (Arrow) e.getDamager();
			ProjectileSource shooter = arrow.getShooter();
			if (shooter instanceof Player && e.getEntity() instanceof Player){
				try{
					Player shooterPlayer = (Player) shooter;
					Player damaged = (Player) e.getEntity();
					String shooterClan = data.getString(shooterPlayer.getUniqueId().toString() + ".Clan");
					if (clans.getStringList(shooterClan + ".members").contains(damaged.getName())){
						shooterPlayer.sendMessage("§7[§3Clans§7] §cYou can't hurt fellow clan members!");
						e.setCancelled(true);
					}
				} catch (Exception ex){
				}
			}
		}
	}
}
