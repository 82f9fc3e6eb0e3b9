/*
 * Handles /clan and /c for players, choosing a subcommand by argument count and first word and
 * handing the work to static methods of Clan, Util and ClaimUtil. Each call reads the sender's
 * clan name from the Data file under <uuid>.Clan, used only for the menu headers. No arguments
 * prints menu page 1; one argument covers pages 2 and 3, class abilities and bare subcommands; two
 * arguments pass a value through. Promote <name> admin goes to promoteAdmin, and longer desc input
 * is joined into one description. Every path returns true, so Bukkit never prints the command's
 * usage.
 */
package m.h.clans.commands;

import java.util.UUID;

import m.h.clans.Clans;
import m.h.clans.listener.Clan;
import m.h.clans.listener.ClanCommandInfo;
import m.h.clans.listener.ClanCommandMenu;
import m.h.clans.util.Util;
import m.h.clans.util.claim.ClaimUtil;
import m.h.clans.yml.Config;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ClanCommand implements CommandExecutor {

	Clans plugin;

	/**
	 * Chat prefix for replies, also used by Clans.onCommand; the § pairs are colour codes.
	 */
	public static String pref = "§7[§3Clans§7]: ";
	
	public ClanCommand(Clans plugin) {
		this.plugin = plugin;
	}
	
	// Returns false if a player outside the clan is within the warp-delay radius.
	public static boolean canWarpNow(Player p) {
		
		Config dataConfig = new Config("Data");
		FileConfiguration data = dataConfig.getConfig();
		
		Config clansConfig = new Config("Clans");
		FileConfiguration clans = clansConfig.getConfig();
		
		// The radius comes from config.yml and getNearbyEntities treats it as a half-width on each
		// axis, so with 8 the check covers a 16-block box around the player, not a sphere.
		double r = Clans.getInstance().getConfig().getDouble("Clans.Warp-Delay.Distance-In-Blocks");
		String team = data.getString(p.getUniqueId().toString() + ".Clan");
		
		for (Entity e : p.getNearbyEntities(r, r, r)) {
	          if (e instanceof Player) {
	            // Membership is an exact name match against the clan's members list in the Clans
	            // file; the first non-member found ends the scan with false.
	            if (!clans.getStringList(team + ".members").contains(e.getName())) {
	              return false;
	            }
	          }
	        }
		
		return true;
	
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (sender instanceof Player) {
			
		Player p = (Player) sender;
		UUID uuid = p.getUniqueId();
		
		Config dataConfig = new Config("Data");
		FileConfiguration data = dataConfig.getConfig();
		
		// Null when the player has no clan; here it only chooses the menu header.
		String team = data.getString(p.getUniqueId().toString() + ".Clan");
		
		
		// Any other label skips every branch and reaches the final return true.
		if (label.equalsIgnoreCase("clan") || label.equalsIgnoreCase("c")) {
			
				if (args.length == 0) {
				
				// Blank lines push earlier chat up so the menu stands on its own.
				Util.msg(p, " \n \n \n ");
				
				if (team != null) {
					Util.msg(p, "§7-----==========[ §6§l" + team + " §7]===========-----");
				} else if (team == null) {
					Util.msg(p, "§7-----===========§7[§3Clans§7]============-----");
				}
				ClanCommandMenu.clanMenu(p);
				Util.msg(p,"§7-----===============================-----");
				// Page 1 links forward only, page 2 both ways, page 3 back only.
				ClanCommandInfo.nextPage(p, "/clan 2");
				Util.msg(p, "§7-----==============[§b1§7]===============-----");
				Util.msg(p," ");
				return true;
				
			} else if (args.length == 1) {
				
				// Pages 2 and 3 repeat page 1's layout with a different menu body and page number.
				if (args[0].equalsIgnoreCase("2")) {
					
					Util.msg(p, " \n \n \n ");


					if (team != null) {
						Util.msg(p, "§7-----==========[ §6§l" + team + " §7]===========-----");
					} else if (team == null) {
						Util.msg(p, "§7-----===========§7[§3Clans§7]============-----");
					}
					ClanCommandMenu.clanMenu2(p);
					Util.msg(p,"§7-----===============================-----");
					ClanCommandInfo.backPage(p, "/clan");
					ClanCommandInfo.nextPage(p, "/clan 3");
					Util.msg(p, "§7-----==============[§b2§7]===============-----");
					Util.msg(p," ");
				
					return true;
				}
				
				if (args[0].equalsIgnoreCase("3")) {
					
					Util.msg(p, " \n \n \n ");

					if (team != null) {
						Util.msg(p, "§7-----==========[ §6§l" + team + " §7]===========-----");
					} else if (team == null) {
						Util.msg(p, "§7-----===========§7[§3Clans§7]============-----");
					}
					ClanCommandMenu.clanMenu3(p);
					Util.msg(p,"§7-----===============================-----");
					ClanCommandInfo.backPage(p, "/clan 2");
					Util.msg(p, "§7-----==============[§b3§7]===============-----");
					Util.msg(p," ");
				
					return true;
				}
				
				// wb and boom are class abilities; the player's class is read from the Data file
				// under <uuid>.Clan-Class.
				if (args[0].equalsIgnoreCase("wb") || args[0].equalsIgnoreCase("workbench")) {
					
					String mclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
					
					// The class name must match exactly, case included; any other stored class
					// gets the refusal message.
					if (mclass.equals("Master Carpenter")) {
						Util.openWB(p);
						Util.msg(p, pref + "Workbench area created. Opening WB.");
						return true;
					} else {
						Util.msg(p, pref + "You need to be the 'Master Carpenter' Class to do this.");
						return true;
					}
				}
				
				if (args[0].equalsIgnoreCase("boom") || args[0].equalsIgnoreCase("go")) {
					
					String mclass = data.getString(p.getUniqueId().toString() + ".Clan-Class");
					
					if (mclass.equals("Explosives Expert")) {
						Util.expBoom(p);
						Util.msg(p, pref + "You have propelled yourself.");
						return true;
					} else {
						Util.msg(p, pref + "You need to be the 'Explosives Expert' Class to do this.");
						return true;
					}
				}
				
				// Bare forms of create, desc, tag, accept, deinvite, demote, invite, kick, promote
				// and passowner call Clan methods named no..., while their two-word forms further
				// down call the action itself.
				if (args[0].equalsIgnoreCase("create")) {
					Clan.noClanName(p);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("desc") || args[0].equalsIgnoreCase("description")) {
					Clan.noDescription(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("tag")) {
					Clan.noChangeTag(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("nickname")) {
					Util.msg(p, pref + "~Oops! You forgot to enter in a nickname");
					return true;
				}
				
				if (args[0].equalsIgnoreCase("accept")) {
					Clan.noAccept(p);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("deinvite")) {
					Clan.noDeinvite(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("demote")) {
					Clan.noDemote(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("invite")) {
					Clan.noInvite(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("class")) {
					Util.sendClassInfo(p);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("kick")) {
					Clan.noKick(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("promote")) {
					Clan.noPromotion(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("passowner")) {
					Clan.noPassOwner(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("leave")) {
					Clan.leave(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("sethq")) {
					Clan.sethq(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("hq")) {
					Clan.hq(p,uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("setvault")) {
					Clan.setvault(p,uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("vault")) {
					Clan.vault(p,uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("setrally")) {
					Clan.setrally(p,uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("claim")) {
					ClaimUtil.claimChunk(p);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("unclaim")) {
					ClaimUtil.unclaimChunk(p);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("unclaimall")) {
					ClaimUtil.unclaimAll(p);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("rally")) {
					Clan.rally(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("i")) {
					Clan.info(p, uuid);
					return true;
				}
				
				// The subcommand c means chat, separate from the c command label.
				if (args[0].equalsIgnoreCase("chat") || args[0].equalsIgnoreCase("c")) {
					Clan.chat(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("roster") || args[0].equalsIgnoreCase("list")) {
					Clan.roster(p, uuid);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("top")) {
					Clan.top(p);
					return true;
				}
				
				if (args[0].equalsIgnoreCase("plugin")) {
					Clan.plugin(p);
					return true;
				}
				
				
				
				// Reached only when no one-word subcommand matched; the newline splits the reply
				// over two lines.
				sender.sendMessage(pref + "Unknown sub command.\n Try /clan for help");
				return true;			
					
			} else if (args.length == 2) {
			// Two-word forms: the second word is passed to the handler unchanged, except where it
			// is the keyword info or reset.
			if ((args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("i")) && args.length == 2) {
				Clan.infoOther(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("class") && args[1].equalsIgnoreCase("info")) {
				// No return here, so this path falls through to the final return true.
				Util.showStatProgress(p, p.getUniqueId());
			} else if ((args[0].equalsIgnoreCase("passowner")) && args.length == 2) {
				Clan.passowner(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("create")) {
				Clan.create(p, uuid, args[1]);
				return true;
			} else if ((args[0].equalsIgnoreCase("nickname")) && args[1].equalsIgnoreCase("reset")) {
				Clan.resetNickname(p, p.getUniqueId());
				return true;
			} else if ((args[0].equalsIgnoreCase("nickname"))) {
				Clan.changeNickname(p, args[1]);
				return true;
			} else if ((args[0].equalsIgnoreCase("tag")) && args[1].equalsIgnoreCase("reset")) {
				Clan.resetTag(p, uuid);
				return true;
			} else if ((args[0].equalsIgnoreCase("tag"))) {
				Clan.changeTag(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("invite")) {
				Clan.invite(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("deinvite")) {
				Clan.deinvite(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("accept")) {
				Clan.accept(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("promote")) {
				Clan.promote(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("demote")) {
				Clan.demote(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("kick")) {
				Clan.kick(p, uuid, args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("desc") || args[0].equalsIgnoreCase("description")) {
				Clan.description(p, uuid, args[1]);
				return true;
			} else {
				sender.sendMessage(pref + "Unknown sub command.\n Try /clan for help");
				return true;
			}
			
			
		} else if (args.length == 3 && args[0].equalsIgnoreCase("promote") && args[2].equalsIgnoreCase("admin")) {
			// Only promote <name> admin reaches promoteAdmin; any other three-word command falls
			// to the branch below.
			if (args[0].equalsIgnoreCase("promote") && args[2].equalsIgnoreCase("admin")) {
				Clan.promoteAdmin(p, uuid, args[1]);
				return true;
			}
		} else if (args.length >= 2) {
			// Two-word input was handled above, so this sees three or more words, and only desc
			// and description accept them.
			if (!(args[0].equalsIgnoreCase("desc") || args[0].equalsIgnoreCase("description"))) {
				sender.sendMessage(pref + "Unknown sub command.\n Try /clan for help");
				return true;
			}
			String desc = "";
			// Joins args[1] onward with single spaces and no trailing one: /clan desc We build
			// walls gives "We build walls".
			for (int i = 1; i <= args.length - 1; i++) {
				desc += args[i];
				
				
				if (i != args.length - 1) {
					desc += " ";
				}
				
				
			}
			Clan.description(p, uuid, desc);
			return true;
		}
		}
		} else {
			// Console and command blocks get this reply, since every handler takes a Player.
			sender.sendMessage(pref + "Player only command.");
			return true;
		}
	
		// Reached by class info and by labels other than clan and c.
		return true;
}
}
