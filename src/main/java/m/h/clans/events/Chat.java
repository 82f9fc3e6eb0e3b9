/*
 * Formats or reroutes each chat message according to the sender's stored clan and chat mode. For
 * every message it opens the "Data" and "Clans" configs, escapes percent signs, then does one of
 * four things: leaves clanless global chat unchanged, prefixes clan members' global chat with a
 * rank and tag, sends clan chat only to online clan members, or resets a clanless player's clan
 * mode to global.
 */
package m.h.clans.events;

import java.util.UUID;

import m.h.clans.Clans;
import m.h.clans.util.Util;
import m.h.clans.yml.Config;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener
{
	/**
	 * The plugin instance is not stored, and the handler reaches shared settings through
	 * Clans.getInstance() instead.
	 */
	public Chat(Clans main) {
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		Player p = e.getPlayer();
		UUID uuid = p.getUniqueId();
		// New Config objects are built for every message rather than kept in fields.
		Config dataConfig = new Config("Data");
		FileConfiguration data = dataConfig.getConfig();
		Config clansConfig = new Config("Clans");
		FileConfiguration clans = clansConfig.getConfig();
		String team = data.getString(uuid.toString() + ".Clan");
		String chat = data.getString(uuid.toString() + ".Chat");
		// Doubling % keeps player text from being read as format specifiers when Bukkit applies
		// the event format.
		String msg = e.getMessage().replaceAll("%", "%%");
		String newtag = clans.getString(team + ".Tag");
		e.setMessage(msg);
		
		if(team == null && chat.equals("GLOBAL"))
		{
			e.setFormat(e.getFormat());
			return;
		}
		else if(team != null && chat.equals("GLOBAL"))
		{
			
			// Ranks are checked in the order owner, promoted, admin, then member, so a player
			// matching several gets the first. For example, an owner with tag "X" gets "[O|#X]"
			// before the normal format.
			if(Clans.getInstance().getConfig().getBoolean("Clans.Allow-Global-Prefix"))
			{
				if(Util.isOwner(p, uuid))
				{
					if (newtag != null) {
						e.setFormat("§7[§b§l§oO§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§b§l§oO§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
				else if(Util.isPromoted(p, uuid))
				{
					if (newtag != null) {
						e.setFormat("§7[§bPM§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§bPM§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
				else if(Util.isAdmin(p, uuid))
				{
					if (newtag != null) {
						e.setFormat("§7[§b§lA§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§b§lA§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
				else
				{
					if (newtag != null) {
						e.setFormat("§7[§3M§7|#§6" + Util.colorize(newtag) + "§7]§r" + e.getFormat());
					} else
					{
						e.setFormat("§7[§3M§7|§6" + Util.colorize(team) + "§7]§r" + e.getFormat());
					}
				}
			}
			else
			{
				e.setFormat(e.getFormat());
				return;
			}
		}
		else if(team != null && chat.equals("CLAN"))
		{
			// Members are matched by player name. The event is cancelled only when at least one
			// online player is in the members list.
			for(Player all : Bukkit.getOnlinePlayers())
			{
				if(clans.getStringList(team + ".members").contains(all.getName()))
				{
					String nick = data.getString(p.getUniqueId().toString() + ".Clan-Nickname");
					if (newtag != null) {
						Util.msg(all, "§7[§4CC§7] [#§6" + Util.colorize(newtag) + "§7] " + "§3" + nick + ": " + msg);
						e.setCancelled(true);
					} else
					{
						Util.msg(all, "§7[§4CC§7] [" + Util.colorize(team) + "§7] " + "§3" + nick + ": " + msg);
					}
					e.setCancelled(true);
				}
			}
		}
		else if(team == null && chat.equals("CLAN"))
		{
			// This message itself still goes out with its unchanged format.
			data.set(uuid.toString() + ".Chat", "GLOBAL");
			dataConfig.saveConfig();
		}
	}
}
